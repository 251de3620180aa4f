/*
 * Provides a RecyclerView that caps its measured height at a value read from the maxHeightRv
 * attribute, and measures normally when no positive cap is set.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;

/**
 * 定义最大高度的 RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Stays 0 when the one-argument constructor is used, which means no cap.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    //读取XML中设置的最大高度
    private void initialize(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content, which are negative
        // values, so the check in onMeasure treats them as no cap.
        mMaxHeight = styledAttrs.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeightRv, mMaxHeight);
        styledAttrs.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = heightSpec;
        if (mMaxHeight > 0) {
            // Replaces the parent's height spec entirely. Example: with a 600 px cap, rows
            // totalling 400 px measure 400 px, while rows totalling 1,000 px are held to 600 px
            // and the list scrolls.
            expandSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, expandSpec);
    }
}
