/*
 * Supplies a pull-to-refresh header for the SmartRefreshLayout library by inflating a layout with
 * an arrow image and a progress image whose drawable is a frame animation. The refresh layout
 * drives the header through its callbacks. onStateChanged swaps which image is visible, onReleased
 * starts the animation, and onFinish stops it and asks for a delay before the header retracts. The
 * drag, colour and initialisation callbacks are left empty, so this header ignores drag progress
 * and theme colours.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alrozo.villager.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 刷新头部
 *
 */
public class HanfuwanHeader extends LinearLayout implements RefreshHeader {

    public ImageView mArrowView;
    /**
     * Frame animation taken from the progress image in initView; onReleased and onFinish start and
     * stop this same instance.
     */
    private AnimationDrawable mHeaderChrysanthemumAd;
    public ImageView mProgressView;
    //下拉刷新 View实例
    public HanfuwanHeader(Context context) {
        super(context);
        initView(context,null);
    }

    public HanfuwanHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public HanfuwanHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.global_refresh_header_hanfuwan, this);
        mArrowView = findViewById(R.id.ivRefreshArrow);
        mProgressView = findViewById(R.id.ivRefreshProgress);
        // Must run after inflation; the cast throws ClassCastException if the layout gives the
        // progress image a drawable that is not an AnimationDrawable.
        mHeaderChrysanthemumAd = (AnimationDrawable) mProgressView.getDrawable();
    }

    //返回刷新样式
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means this header does not take part in horizontal drags, which matches
        // the empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    //释放刷新动画
    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Starts the frames once the user lets go, just as onStateChanged switches the progress
        // image into view.
        mHeaderChrysanthemumAd.start();

    }

    //停止刷新动画
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mHeaderChrysanthemumAd.stop();
        // The returned value is the number of milliseconds the refresh layout waits before closing
        // the header, so the stopped spinner stays on screen for half a second.
        return 500;
    }

    //不同状态下的 View进行不同显示
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state not listed, such as release-to-refresh, changes nothing, so whichever image
        // was last shown stays visible.
        switch (newState){
            case None:
            case PullDownToRefresh:
                mArrowView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                break;
            case Refreshing:
            case RefreshReleased:
                mProgressView.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.GONE);
                break;
        }

    }

    //获取当前 View
    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
