/*
 * Provides an image view whose height follows its width through a width-to-height ratio, set by
 * the ratioWH attribute or by setRatio, and which tints its drawable grey while pressed. During
 * measuring, any nonzero ratio replaces the parent's height spec with an exact height derived from
 * the width. Touch handling adds a grey multiply filter on press and removes it on release or
 * cancel, then always passes the event to the base class so normal click behaviour continues.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.alrozo.villager.R;

public class RatioImageView extends AppCompatImageView {
    /**
     * Width divided by height; 0 turns off ratio sizing. Only the two-argument constructor reads
     * the attribute.
     */
    private float mRatio = 0;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = styledAttrs.getFloat(R.styleable.RatioImageView_ratioWH, 0.0f);
        styledAttrs.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        // Does not request a new layout, so the ratio takes effect at the next measure pass.
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandHeightMeasureSpec = heightMeasureSpec;
        if (mRatio != 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 300 with a ratio of 1.5 gives a height of 200; a fractional
            // result is truncated.
            int height = (int) (width / mRatio);
            // EXACTLY forces this height whatever the parent allowed.
            expandHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, expandHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate keeps the filter off other views that share this drawable's state;
                    // multiplying by grey darkens the image.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also clears the filter, so the grey tint does not stay on when the gesture is
            // taken away.
            case MotionEvent.ACTION_CANCEL:
                drawable = getDrawable();
                if (drawable != null) {
                    drawable.mutate().clearColorFilter();
                }
                break;
        }
        // Returns the base class result, so pressing and clicking still work as they would without
        // the tint.
        return super.onTouchEvent(event);
    }
}
