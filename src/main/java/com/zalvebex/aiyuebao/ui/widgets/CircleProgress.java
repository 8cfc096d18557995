/*
 * Draws a light full-circle track, then a blue arc starting at 12 o'clock whose sweep is value /
 * maxValue of 360 degrees. Both setters only store the number and invalidate so the ring redraws.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress ring: value of maxValue drawn as an arc clockwise from the top.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxValue = 100;
    private int value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/12 of the shorter side. The oval is inset by a whole stroke on each
        // side, so the half-width stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#DCEFFF"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#2F9BFF"));
        // A maxValue of 0 or below draws no arc instead of dividing by zero. The sweep is not
        // clamped: value 25 of 100 gives 90 degrees, ending at 3 o'clock, and 150 of 100 gives
        // 540, which drawArc draws as a full ring.
        canvas.drawArc(oval, -90, maxValue > 0 ? 360f * value / maxValue : 0, false, paint);
    }
}
