/*
 * Binds one post per row to a layout that shows text, a single picture, a picture grid or an audio
 * entry, chosen from the post's semicolon-separated media field. The row also shows a round
 * avatar, the time, the read state, a signature, a capped message count and a name. A name given
 * to the constructor replaces each item's own name. Picture taps open a full-screen preview of all
 * the post's picture URLs at the tapped position.
 */
package com.alrozo.villager.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.model.InformList;
import com.alrozo.villager.util.ImgUtil;
import com.alrozo.villager.util.Util;
import com.alrozo.villager.widget.CollapsibleTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public class InformListAdapter extends BaseQuickAdapter<InformList, BaseViewHolder> implements LoadMoreModule {

    private BaseActivity baseActivity;
    /**
     * When non-empty, overrides the name of each bound item.
     */
    private String userName;

    public InformListAdapter() {
        super(R.layout.item_inform_list);
    }

    public InformListAdapter(String userName) {
        super(R.layout.item_inform_list);
        this.userName = userName;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, InformList informList) {
        ImgUtil.imgCir(baseViewHolder.getView(R.id.touxiang), informList.getTitle());


        if (!TextUtils.isEmpty(userName)) {
            // Writes the override into the model itself, so later reads of this item also see it.
            informList.setName(userName);
        }

        baseViewHolder.setText(R.id.time, informList.getUptime());

        // An empty read id means unread, shown in red; otherwise 已读 in gray.
        if (TextUtils.isEmpty(informList.getInformreadid())) {
            baseViewHolder.setText(R.id.read, "未读");
            baseViewHolder.setTextColor(R.id.read, getContext().getResources().getColor(R.color.red));
        } else {
            baseViewHolder.setText(R.id.read, "已读");
            baseViewHolder.setTextColor(R.id.read, getContext().getResources().getColor(R.color.gray_9));
        }
        baseViewHolder.setText(R.id.sign, informList.getPgsign());

        // Counts above 99 are capped; 150 shows "99+", while 99 shows "99".
        baseViewHolder.setText(R.id.tvComment, informList.getLeavemsgcount() > 99 ? "99+" : String.valueOf(informList.getLeavemsgcount()));

        baseViewHolder.setText(R.id.nicheng, informList.getName());
        Log.e("log_getName", informList.getName() + "");


        // No media: both the picture and audio areas are hidden, and the collapsible text shows
        // only when the text is non-empty.
        if (TextUtils.isEmpty(informList.getPgsrc())) {
            baseViewHolder.setGone(R.id.llPic, true);
            baseViewHolder.setGone(R.id.llYinpin, true);
            if (TextUtils.isEmpty(informList.getPgtext())) {
                baseViewHolder.setGone(R.id.sub, true);
            } else {
                baseViewHolder.setGone(R.id.sub, false);
                CollapsibleTextView ctv = baseViewHolder.getView(R.id.sub);
                ctv.setText(informList.getPgtext());
            }
        } else {

            // The media field is split on ';'; String.split drops trailing empty parts, so
            // "a.jpg;b.jpg;" gives two entries.
            List<String> picUrl = Arrays.asList(informList.getPgsrc().split(";"));

            if (picUrl.size() == 1) {

                // a single mp3/aac entry is shown as audio, anything else as one picture
                if (picUrl.get(0).endsWith("mp3") || picUrl.get(0).endsWith("aac")) {
                    baseViewHolder.setGone(R.id.sub, true);
                    baseViewHolder.setGone(R.id.llPic, true);
                    baseViewHolder.setGone(R.id.llYinpin, false);

                    try {
                        // The description is parsed as a long duration and formatted; a null or
                        // non-numeric value falls into the catch and shows "0''".
                        baseViewHolder.setText(R.id.shichang, Util.formatSecondDuring(Long.parseLong(informList.getDescription())));
                    } catch (Exception e) {
                        baseViewHolder.setText(R.id.shichang, "0''");
                    }


                } else {
                    // One non-audio entry: only the single image view is used, and a tap previews
                    // that one image at index 0.
                    baseViewHolder.setGone(R.id.sub, true);
                    baseViewHolder.setGone(R.id.llPic, false);
                    baseViewHolder.setGone(R.id.llYinpin, true);

                    baseViewHolder.setGone(R.id.ivOnePic, false);
                    baseViewHolder.setGone(R.id.rvPic, true);
                    ImgUtil.loadInformOneImage(getContext(), baseViewHolder.getView(R.id.ivOnePic), picUrl.get(0));
                    baseViewHolder.getView(R.id.ivOnePic).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ImagePreview.getInstance()
                                    .setContext(getContext())
                                    .setIndex(0)
                                    .setShowDownButton(false).setEnableDragClose(true).setEnableUpDragClose(true)
                                    .setImageList(picUrl)
                                    .start();
                        }
                    });
                }
            } else {
                // Several entries: a new picture adapter is bound into the grid on each bind.
                // Exactly four pictures use two columns (a 2×2 grid), and any other count uses
                // three.
                baseViewHolder.setGone(R.id.sub, true);
                baseViewHolder.setGone(R.id.llPic, false);
                baseViewHolder.setGone(R.id.llYinpin, true);
                baseViewHolder.setGone(R.id.ivOnePic, true);
                baseViewHolder.setGone(R.id.rvPic, false);
                InformPicAdapter informPicAdapter = new InformPicAdapter();
                RecyclerView recyclerView = baseViewHolder.getView(R.id.rvPic);
                if (picUrl.size() == 4) {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                }
                recyclerView.setAdapter(informPicAdapter);
                informPicAdapter.setNewInstance(picUrl);
                informPicAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int i) {
                        // The preview opens at the tapped grid position over the full URL list.
                        ImagePreview.getInstance()
                                .setContext(getContext())
                                .setIndex(i)
                                .setShowDownButton(false).setEnableDragClose(true).setEnableUpDragClose(true)
                                .setImageList(picUrl)
                                .start();
                    }
                });
            }

            // This runs after each media case and overrides the sub visibility that case set, so a
            // post with media still shows its text when the text is non-empty.
            if (TextUtils.isEmpty(informList.getPgtext())) {
                baseViewHolder.setGone(R.id.sub, true);
            } else {
                baseViewHolder.setGone(R.id.sub, false);
                CollapsibleTextView ctv = baseViewHolder.getView(R.id.sub);
                ctv.setText(informList.getPgtext());
            }
        }


    }
}
