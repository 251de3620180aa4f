/*
 * GridLayoutManager with a switch that can block vertical scrolling. The flag starts true, so it
 * behaves like a plain grid until setScrollEnabled(false) is called.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class FullyGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FullyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置RecyclerView是否可以滑动
     *
     * @param flag：如果为true，recyclerview可以正常滑动，false则不能滑动
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * The flag and the parent's own answer must both be true. In horizontal orientation this stays
     * false whatever the flag is, and horizontal scrolling is not affected.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly, you can customize "canScrollHorizontally()" to manage horizontal scroll
        return isScrollEnabled && super.canScrollVertically();
    }
}
