package com.alrozo.villager.widget.imagepicker;

import android.app.Activity;
import android.view.View;

import com.alrozo.villager.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.camera.CustomCameraType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

/**
 * 描述： 默认使用的是PictureSelector
 */
public enum ImagePicker {

    /**
     * The single enum constant is the shared entry point, used as ImagePicker.INSTANCE. The enum
     * declares no fields, so no state carries over from one call to the next.
     */
    INSTANCE;

    /**
     * 使用PictureSelector进行选择
     *
     * @param activity
     * @param showSheet                  是否需要底部弹框
     * @param isShowVideo                是否需要视频
     * @param limit                      最大选择数量
     * @param onResultCallbackListener   回调
     */
    public void initPictureSelector(Activity activity,
                                    boolean showSheet,
                                    boolean isShowVideo,
                                    int limit,
                                    final OnResultCallbackListener onResultCallbackListener) {
        // When showSheet is true, the picker is not opened yet. A bottom sheet with camera, album
        // and cancel items appears, and the picker starts only after the user taps one. When
        // showSheet is false, the code skips the sheet and opens the gallery directly.
        if (showSheet) {
            // Each label is read from string resources and passed to addItem twice, as both the
            // visible text and the tag. The click handler identifies the tapped item by comparing
            // its tag with these same strings, so the labels and the comparisons must stay the
            // same values.
            final String camera = activity.getResources().getString(R.string.dialog_camera);
            final String album = activity.getResources().getString(R.string.dialog_album);
            final String cancel = activity.getResources().getString(R.string.dialog_cancle);
            new QMUIBottomSheet.BottomListSheetBuilder(activity)
                    .setSkinManager(QMUISkinManager.defaultInstance(activity))
                    .addItem(camera, camera)
                    .addItem(album, album)
                    .addItem(cancel, cancel)
                    .setGravityCenter(true)
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        // This runs once per tap. The camera test comes before the album test. A
                        // tap on cancel matches neither branch, so nothing is launched and the
                        // sheet is only dismissed.
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            // The camera opens with image mime type, but when isShowVideo is true
                            // the button features allow both capture and recording. Recordings are
                            // limited by recordVideoSecond(15). Whatever is captured is delivered
                            // to onResultCallbackListener rather than to the activity.
                            if (camera.equals(tag)) {
                                //启动相机进行拍照
                                PictureSelector.create(activity)
                                        .openCamera(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .setButtonFeatures(isShowVideo ? CustomCameraType.BUTTON_STATE_BOTH : CustomCameraType.BUTTON_STATE_ONLY_CAPTURE)// 拍照和录像，或仅拍照
                                        .recordVideoSecond(15)
                                        .isCompress(true)  // 是否压缩   true or  false
                                        .minimumCompressSize(200)  // 小于200kb不压缩
                                        .setLanguage(LanguageConfig.CHINESE)//0中文，1英文。默认是跟随系统语言
                                        .forResult(onResultCallbackListener);  //结果回调
                            } else if (album.equals(tag)) {
                                // This album branch and the no-sheet branch below build the same
                                // gallery request, so keep them in step when changing either one.
                                // With isShowVideo, ofAll lets images and videos be picked. limit
                                // caps the total selection, maxVideoSelectNum(1) allows at most
                                // one video, and isCamera(false) removes the in-grid camera entry.
                                PictureSelector.create(activity)
                                        .openGallery(isShowVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                                        .maxSelectNum(limit)      // 最大图片选择数量
                                        .maxVideoSelectNum(1)
                                        .isCamera(false)
                                        .videoMaxSecond(15)
                                        .isCompress(true)  // 是否压缩   true or  false
                                        .minimumCompressSize(200)  // 小于200kb不压缩
                                        .setLanguage(LanguageConfig.CHINESE)//0中文，1英文。默认是跟随系统语言
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .forResult(onResultCallbackListener);
                            }
                            // The dismiss call sits outside both branches, so the sheet closes
                            // after every item, cancel included.
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        } else {
            // This is the direct gallery path used when showSheet is false. Its settings match the
            // sheet's album branch, and results also go to onResultCallbackListener.
            PictureSelector.create(activity)
                    .openGallery(isShowVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                    .maxSelectNum(limit)      // 最大图片选择数量
                    .maxVideoSelectNum(1)
                    // 是否显示拍照按钮 //摄像头
                    .isCamera(false)
                    .videoMaxSecond(15)
                    .isCompress(true)  // 是否压缩   true or  false
                    .minimumCompressSize(200)  // 小于200kb不压缩
                    .setLanguage(LanguageConfig.CHINESE)//0中文，1英文。默认是跟随系统语言
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(onResultCallbackListener);
        }
    }


    /**
     * 初始化设置
     *
     * @param activity
     * @param showSheet
     * @param isSingle
     * @param isCrop
     * @param cropWidth
     * @param cropHeight
     * @param selectSize
     * @param isShowVideo
     */
    public void init(final SelectImageBaseActivity activity,
                     boolean showSheet,
                     boolean isSingle,
                     boolean isCrop,
                     int cropWidth,
                     int cropHeight,
                     int selectSize,
                     boolean isShowVideo) {
        // This method mirrors initPictureSelector but adds single/multiple mode and cropping. It
        // also delivers results with forResult(PictureConfig.CHOOSE_REQUEST) instead of a
        // callback. The selection therefore returns through the activity's result handling under
        // that request code, which is why the parameter is a SelectImageBaseActivity.
        if (showSheet) {
            // As above, each label doubles as the item tag that onClick compares against. The
            // sheet therefore depends on these three strings being distinct.
            final String camera = activity.getResources().getString(R.string.dialog_camera);
            final String album = activity.getResources().getString(R.string.dialog_album);
            final String cancel = activity.getResources().getString(R.string.dialog_cancle);
            new QMUIBottomSheet.BottomListSheetBuilder(activity)
                    .setSkinManager(QMUISkinManager.defaultInstance(activity))
                    .addItem(camera, camera)
                    .addItem(album, album)
                    .addItem(cancel, cancel)
                    .setGravityCenter(true)
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        // The order of the checks is the same as in initPictureSelector. Cancel
                        // launches nothing and falls through to dismiss.
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            // isSingle picks both the selection mode and the cap. For example,
                            // isSingle true gives SINGLE with a limit of 1, and false with
                            // selectSize 9 gives MULTIPLE with a limit of 9. Cropping uses a
                            // cropWidth:cropHeight aspect ratio, so passing 16 and 9 asks for a
                            // 16:9 crop.
                            if (camera.equals(tag)) {
                                PictureSelector.create(activity)
                                        .openCamera(PictureMimeType.ofImage())
                                        .setButtonFeatures(isShowVideo ? CustomCameraType.BUTTON_STATE_BOTH : CustomCameraType.BUTTON_STATE_ONLY_CAPTURE)// 拍照和录像，或仅拍照
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .recordVideoSecond(15)
                                        .selectionMode(isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                                        .maxSelectNum(isSingle ? 1 : selectSize)      // 最大图片选择数量
                                        .maxVideoSelectNum(1)
                                        .isCamera(false)
                                        .isEnableCrop(isCrop)       // 是否裁剪  true or  false
                                        .withAspectRatio(cropWidth, cropHeight)   // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                        .isCompress(true)  // 是否压缩   true or  false
                                        .minimumCompressSize(200)  // 小于200kb不压缩
                                        .isMultipleSkipCrop(true)  // 多图时是否跳过裁剪
                                        .setLanguage(LanguageConfig.CHINESE)//0中文，1英文。默认是跟随系统语言
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            } else if (album.equals(tag)) {
                                // The album branch repeats the camera branch's selection and crop
                                // settings. The difference is the media chooser: ofAll when
                                // isShowVideo is true, otherwise ofImage. Videos are limited by
                                // videoMaxSecond(15) rather than by a recording length.
                                PictureSelector.create(activity)
                                        .openGallery(isShowVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .videoMaxSecond(15)
                                        .selectionMode(isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                                        .maxSelectNum(isSingle ? 1 : selectSize)      // 最大图片选择数量
                                        .maxVideoSelectNum(1)
                                        .isCamera(false)
                                        .isEnableCrop(isCrop)       // 是否裁剪  true or  false
                                        .withAspectRatio(cropWidth, cropHeight)   // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                        .isCompress(true)  // 是否压缩   true or  false
                                        .minimumCompressSize(200)  // 小于200kb不压缩
                                        .isMultipleSkipCrop(true)  // 多图时是否跳过裁剪
                                        .setLanguage(LanguageConfig.CHINESE)//0中文，1英文。默认是跟随系统语言
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                            // The sheet closes after any item, whether or not a picker was
                            // launched.
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        } else {
            // The no-sheet path opens the gallery with the same mode, cap, crop and compression
            // settings as the album branch above. Its result also returns under CHOOSE_REQUEST.
            PictureSelector.create(activity)
                    .openGallery(isShowVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                    .maxSelectNum(isSingle ? 1 : selectSize)      // 最大图片选择数量
                    .maxVideoSelectNum(1)
                    .videoMaxSecond(15)
                    // 是否显示拍照按钮 //摄像头
                    .isCamera(false)
                    .isEnableCrop(isCrop)       // 是否裁剪  true or  false
                    .withAspectRatio(cropWidth, cropHeight)   // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isCompress(true)  // 是否压缩   true or  false
                    .minimumCompressSize(200)  // 小于200kb不压缩
                    .isMultipleSkipCrop(true)  // 多图时是否跳过裁剪
                    .setLanguage(LanguageConfig.CHINESE)//0中文，1英文。默认是跟随系统语言
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    public void init(SelectImageBaseActivity activity,
                     boolean showSheet,
                     boolean isSingle,
                     boolean isCrop,
                     int cropWidth,
                     int cropHeight,
                     int selectSize) {
        // This overload fills in isShowVideo as false, so every helper below picks images only.
        init(activity, showSheet, isSingle, isCrop, cropWidth, cropHeight, selectSize, false);
    }

    public void initSingle(SelectImageBaseActivity activity,
                           boolean showSheet,
                           boolean isCrop,
                           int cropWidth,
                           int cropHeight) {
        // Single mode is forced. selectSize is passed as 1 to match the cap that isSingle already
        // applies.
        init(activity, showSheet, true, isCrop, cropWidth, cropHeight, 1);
    }


    public void initSingle(SelectImageBaseActivity activity,
                           boolean showSheet,
                           boolean isCrop) {

        // Without an explicit ratio, the crop defaults to 1:1 (square).
        initSingle(activity, showSheet, isCrop, 1, 1);
    }

    public void initSingle(SelectImageBaseActivity activity,
                           int cropWidth,
                           int cropHeight) {

        // This variant always shows the sheet and always crops, using the caller's ratio.
        initSingle(activity, true, true, cropWidth, cropHeight);
    }


    public void initSingle(SelectImageBaseActivity activity) {
        // Trace: this becomes init(activity, true, true, true, 1, 1, 1, false). The result is a
        // sheet with camera and album, one image only, a square crop, and no video.
        initSingle(activity, true, true, 1, 1);
    }

    public void initSingleOnlyGallery(SelectImageBaseActivity activity) {
        // This matches initSingle(activity) except that showSheet is false. The gallery opens at
        // once and the camera option is never offered.
        initSingle(activity, false, true, 1, 1);
    }

    public void initMultiple(SelectImageBaseActivity activity,
                             boolean showSheet,
                             int selectSize) {
        // This uses multiple mode with cropping turned off, so the 1, 1 ratio arguments do not
        // shape the selection. Up to selectSize images can be picked, with no video.
        init(activity, showSheet, false, false, 1, 1, selectSize);
    }

    public void initMultiple(SelectImageBaseActivity activity,
                             int selectSize) {
        // This variant always shows the camera/album sheet before picking.
        initMultiple(activity, true, selectSize);
    }

}
