/*
 * Draws a grey track near the bottom, then an orange fill and round thumb at progress / mMax.
 * Above the thumb it draws an orange rounded bubble holding the progress number in white. The
 * setters only store and invalidate. The wanted height is 40 dp plus vertical padding.
 */
package com.zalvebex.aiyuebao.ui.widgets.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step bar: a track filled to progress of mMax, with a bubble above the thumb that shows the value.
 */
public class BubbleSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int progress;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setmMax(int mMax) {
        this.mMax = mMax;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the parent's size unless the spec is unspecified. Height asks for 40 dp plus
        // padding, which resolveSize lowers when the parent allows less.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(BubbleUtils.dp2px(40) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumb = BubbleUtils.dp2px(6);
        // The track sits one thumb radius above the bottom padding. Its ends are inset by the
        // radius so the thumb circle stays within the padding.
        float trackY = getHeight() - thumb - getPaddingBottom();
        float left = getPaddingLeft() + thumb;
        float right = getWidth() - getPaddingRight() - thumb;
        // The fraction is clamped to 0..1, and an mMax of 0 or below puts the thumb at the start.
        // For example, progress 30 of 100 on a 200 px track puts it 60 px from left. The bubble
        // text still shows the raw progress.
        float x = left + (right - left) * (mMax > 0 ? Math.min(1f, Math.max(0f, (float) progress / mMax)) : 0f);
        paint.setStrokeWidth(thumb);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawLine(left, trackY, right, trackY, paint);
        paint.setColor(Color.parseColor("#FF9500"));
        canvas.drawLine(left, trackY, x, trackY, paint);
        canvas.drawCircle(x, trackY, thumb, paint);
        float textSize = BubbleUtils.dp2px(11);
        paint.setTextSize(textSize);
        String text = String.valueOf(progress);
        float halfW = paint.measureText(text) / 2 + thumb;
        float bottom = trackY - thumb * 2;
        // The bubble is 1.6 text sizes tall and ends two thumb radii above the track. Its
        // half-width is half the text width plus one radius, so near either end it reaches past
        // the track ends.
        canvas.drawRoundRect(x - halfW, bottom - textSize * 1.6f, x + halfW, bottom, thumb, thumb, paint);
        paint.setColor(Color.WHITE);
        // A baseline half a text size above the bubble's bottom sets the digits roughly in the
        // bubble's middle.
        canvas.drawText(text, x, bottom - textSize * 0.5f, paint);
    }
}
