/*
 * Base screen that shows a three-column grid of picked media and lets the user add, preview and
 * remove items. A subclass calls initPicRecy with a limit and a video flag. The add tile opens the
 * picker for the free slots and appends the results to the adapter's list. Tapping an item opens
 * an image, video or audio preview, and a delete made in the image preview arrives as a broadcast
 * that removes that position. Separately, onActivityResult sends a successful picker result to the
 * single or multiple hook, which subclasses override.
 */
package com.alrozo.villager.widget.imagepicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.widget.FullyGridLayoutManager;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastAction;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public abstract class SelectImageBaseActivity extends BaseActivity implements SelectImageListener {

    /**
     * Upper limit on grid items; initPicRecy replaces this default of 9.
     */
    private int maxPic = 9;
    protected GridImageAdapter picAdapter;
    /**
     * Read at each add click, so a later setShowVideo call takes effect on the next click.
     */
    private boolean isShowVideo = false;
    /**
     * Removes the grid item whose index comes with a delete-from-preview broadcast; it is
     * registered only once initPicRecy has built the adapter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (BroadcastAction.ACTION_DELETE_PREVIEW_POSITION.equals(action)) {
                //外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                // picAdapter stays null until initPicRecy finds the grid, so a broadcast that
                // arrives earlier does nothing.
                if (extras != null && picAdapter != null) {
                    int position = extras.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION);
                    picAdapter.remove(position);
                    picAdapter.notifyItemRemoved(position);
                    // Rebinds from the removed index to the new end so later items pick up their
                    // shifted positions; with 5 items and index 2 removed, indices 2 and 3 rebind.
                    picAdapter.notifyItemRangeChanged(position, picAdapter.getData().size());
                }
            }
        }
    };

    /**
     * Stores the limit and video flag first, so they are kept even when the layout has no rvPic
     * and no grid, adapter or receiver is set up.
     */
    protected void initPicRecy(int maxPic, boolean showVideo) {
        setMaxPic(maxPic);
        setShowVideo(showVideo);
        RecyclerView recyclerView = findViewById(R.id.rvPic);
        if (recyclerView == null) {
            return;
        }
        // Three columns with 15dp gaps, converted to pixels for the item decoration.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 15f), false));
        picAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // 已有选中内容时不再允许选择视频
                boolean showVideo = isShowVideo;
                // Video is offered only while the grid is empty; once anything is picked, only
                // images may be added.
                if (showVideo) {
                    showVideo = picAdapter.getData().size() <= 0;
                }
                // Asks only for the free slots: with a limit of 9 and 4 already picked, the picker
                // gets 5.
                ImagePicker.INSTANCE.initPictureSelector(SelectImageBaseActivity.this, true, showVideo, maxPic - picAdapter.getData().size(), new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Results are appended in place to the adapter's own list, then the whole
                        // grid is redrawn.
                        picAdapter.getData().addAll(result);
                        picAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });
        picAdapter.setSelectMax(maxPic);
        recyclerView.setAdapter(picAdapter);
        //自定义预览界面
        PictureParameterStyle styleExternalPreview = new PictureParameterStyle();
        // Style shared by the image and video previews below.
        styleExternalPreview.pictureExternalPreviewGonePreviewDelete = true;

        // Ties preview deletes to the receiver above; onDestroy removes it.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);

        picAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = picAdapter.getData();
            // Guards the lookup by the tapped position on an empty list.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                // The preview chosen depends on the media's MIME type.
                switch (mimeType) {
                    // Video plays from the Android Q copy path when one is set, otherwise from the
                    // original path.
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(styleExternalPreview)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    // For a content URI, audio plays from the Android Q copy path instead.
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(this)
                                .externalPictureAudio(PictureMimeType.isContent(media.getPath()) ?
                                        media.getAndroidQToPath() : media.getPath());
                        break;
                    // Images open as a swipeable preview of the whole list, starting at the tapped
                    // item.
                    default:
                        // 预览图片
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style)
                                .setPictureStyle(styleExternalPreview)// 外部预览界面删除按钮样式
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    private void setMaxPic(int maxPic) {
        this.maxPic = maxPic;
    }

    private int getMaxPic() {
        return maxPic;
    }

    /**
     * Subclasses may call this after initPicRecy to change whether the next add click offers
     * video.
     */
    protected void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this)
                    .unregisterReceiver(broadcastReceiver,
                            BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the picker request code are handled; any other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // 图片选择结果回调
            if (result == null || result.isEmpty()) {
                return;
            }
            // Exactly one item goes to the single hook; two or more go to the multiple hook.
            if (result.size() == 1) {
                onSelectImageSuccessSingle(result.get(0));
            } else {
                onSelectImageSuccessMultiple(result);
            }
        }
    }

    /**
     * Default hooks do nothing; subclasses override the ones they need.
     */
    @Override
    public void onSelectImageSuccessMultiple(List<LocalMedia> list) {

    }

    @Override
    public void onSelectImageSuccessSingle(LocalMedia media) {

    }

    @Override
    public void onSelectImageFail(String error) {
        // Shows the same fixed message whatever error text is passed.
        ToastUtils.showShort("未正确选择图片或照片格式不正确");
    }
}
