/*
 * Draws a pale rounded track across the full width and over it an orange rounded bar that is
 * progress times the width. The corner radius is half the height, so both ends are round.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar filled to a fraction between 0 and 1.
 */
public class TickProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public TickProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Input is clamped, e.g. 1.4 stores 1 and -0.2 stores 0, so the bar never outgrows the
        // track.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FFE3C2"));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(Color.parseColor("#FF7A00"));
        canvas.drawRoundRect(0, 0, getWidth() * progress, getHeight(), r, r, paint);
    }
}
