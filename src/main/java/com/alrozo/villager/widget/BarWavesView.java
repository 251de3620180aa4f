/*
 * Draws a row of twenty bars whose heights are fractions of the view's inner height. setWaveHeight
 * copies, clamps and pads the incoming values and then schedules a redraw. onDraw lays the bars
 * out left to right inside the padding, bottom-aligned.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alrozo.villager.R;

/**
 * 音频播放时的竖条波形
 */
public class BarWavesView extends View {
    private static final int WAVE_NUMBER = 20;
    /**
     * Each entry is kept in 0..1 and means a fraction of the inner height.
     */
    private final float[] heights = new float[WAVE_NUMBER];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarWavesView(Context context) {
        this(context, null);
    }

    public BarWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.blue));
    }

    public int getWaveNumber() {
        return WAVE_NUMBER;
    }

    public void setWaveHeight(float[] waveHeights) {
        for (int i = 0; i < WAVE_NUMBER; i++) {
            // Values missing from a short array become 0, and entries past twenty are ignored.
            float h = i < waveHeights.length ? waveHeights[i] : 0;
            heights[i] = Math.max(0, Math.min(1, h));
        }
        // postInvalidate, unlike invalidate, may be called from a non-UI thread, such as an audio
        // capture callback.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each bar gets an equal slot and fills the centred 60% of it. For example, an inner width
        // of 200 px gives 10 px slots: 6 px bars with 2 px gaps on each side.
        float slot = width / (float) WAVE_NUMBER;
        float barWidth = slot * 0.6f;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < WAVE_NUMBER; i++) {
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            // A floor of 2 px keeps silent bars visible as a baseline.
            float barHeight = Math.max(2, heights[i] * height);
            canvas.drawRect(left, bottom - barHeight, left + barWidth, bottom, paint);
        }
    }
}
