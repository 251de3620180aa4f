/*
 * Loads images into ImageViews with Glide, showing a default drawable while loading and on
 * failure, and cropping the image to a centre crop, fit, circle or rounded rectangle. Remote URLs
 * are wrapped in TokenCacheGlideUrl. An empty URL sets the default drawable and returns without
 * starting a request. The shorter imgRecCir overloads pass dp sizes on to the six-argument
 * version. loadInformOneImage first fetches the bitmap to size the view from its aspect ratio,
 * then loads the image again with rounded corners.
 */
package com.alrozo.villager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrozo.villager.GlideApp;
import com.alrozo.villager.R;
import com.alrozo.villager.TokenCacheGlideUrl;
import com.alrozo.villager.client.Application;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.xutils.common.util.DensityUtil;

public class ImgUtil {
    public static void imgSize(ImageView iv, String url) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither value reaches Glide.
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.default_image);
            return;
        }
        // The request manager comes from the Application, so the load follows the application's
        // lifecycle rather than the screen that holds the view.
        GlideApp.with(Application.getInstance())
                .load(new TokenCacheGlideUrl(url))
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(iv);
    }

    public static void imgSizeFitCenter(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.default_image);
            return;
        }
        GlideApp.with(Application.getInstance())
                .load(new TokenCacheGlideUrl(url))
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .fitCenter()
                .into(iv);
    }

    public static void imgCir(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            // Circular loads are avatars, so they fall back to the avatar drawable instead of the
            // generic image.
            iv.setImageResource(R.drawable.default_touxiang);
            return;
        }
        GlideApp.with(Application.getInstance())
                .load(new TokenCacheGlideUrl(url))
                .placeholder(R.drawable.default_touxiang)
                .error(R.drawable.default_touxiang)
                .transform(new CircleCrop())
                .into(iv);
    }

    public static void imgRecCirNoOverride(ImageView iv, String url, int radius) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.default_image);
            return;
        }
        // CenterCrop runs before rounding, so the corners are cut on the cropped frame; the radius
        // is in dp and the margin is zero.
        GlideApp.with(Application.getInstance())
                .load(new TokenCacheGlideUrl(url))
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dip2px(radius), 0))
                .into(iv);
    }

    /**
     * w and h are dp unless isPixel is true; for example, w=100 at density 2 becomes an override
     * of 200 px.
     */
    public static void imgRecCir(ImageView iv, String url, int w, int h, int radius, boolean isPixel) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.default_image);
            return;
        }
        GlideApp.with(Application.getInstance())
                .load(new TokenCacheGlideUrl(url))
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(!isPixel ? DensityUtil.dip2px(w) : w, !isPixel ? DensityUtil.dip2px(h) : h)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(DensityUtil.dip2px(radius), 0))
                .into(iv);
    }

    public static void imgRecCir(ImageView iv, String url, int w, int h, int radius) {
        imgRecCir(iv, url, w, h, radius, false);
    }

    /**
     * Square variant: one size is used for both width and height.
     */
    public static void imgRecCir(ImageView iv, String url, int size, int radius) {
        imgRecCir(iv, url, size, size, radius, false);
    }

    /**
     * Local files are loaded directly, without the URL wrapper or an empty check.
     */
    public static void imgSizeFile(ImageView iv, File file) {
        GlideApp.with(Application.getInstance())
                .load(file)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop()
                .into(iv);
    }

    /**
     * This method uses the caller's Context and the plain URL string for the first fetch, which
     * only measures the bitmap.
     */
    public static void loadInformOneImage(Context context, final ImageView ivPic, final String imageUrl) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.default_image))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The usable width is the screen width minus 85 dp, which every branch
                        // below divides up.
                        int screen = ScreenUtils.getScreenWidth();
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int w = 0, h = 0;
                        // Very tall images get half the usable width at a 5:4 height; for example,
                        // 1080 px at density 3 gives (1080-255)/2=412 and h=515.
                        if (height > 3 * width) {
                            w = (screen - ConvertUtils.dp2px(85)) / 2;
                            h = w * 5 / 4;
                        } else if (height < width) {
                            w = (screen - ConvertUtils.dp2px(85)) * 2 / 3;
                            h = w * 2 / 3;
                        } else {
                            // Everything else gets half the usable width and keeps its own ratio;
                            // for example, a 400x600 image gives w=412 and h=618.
                            w = (screen - ConvertUtils.dp2px(85)) / 2;
                            h = w * height / width;
                        }
                        // The view's existing layout params are changed in place, so the view must
                        // already be attached to a layout with params.
                        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
                        layoutParams.height = h;
                        layoutParams.width = w;
                        ivPic.setLayoutParams(layoutParams);
                        // The image is drawn by a second load with 4 dp corners, sized to the view
                        // that was just set.
                        imgRecCirNoOverride(ivPic, imageUrl, 4);
                    }
                });
    }
}
