/*
 * Fills progress from 0 to 1 over time seconds by posting a frame runnable every 50 ms on the main
 * looper. Each frame adds the banked elapsed time to the time since the last resume, so paused
 * spans are not counted. start resets and begins. pause banks the running time and cancels frames.
 * resume restarts frames only for a started countdown. Detaching pauses a running countdown and
 * re-attaching resumes it. At 1 the flags clear and finish is called.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise over the countdown time (seconds) and reports the end once it is full.
 * pause/resume hold and continue the fill; reset empties it without reporting an end.
 */
public class CountDownView extends View {

    public interface OnLoadingFinishListener {
        void finish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnLoadingFinishListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int time = 30;
    private float progress;
    /**
     * started means a countdown exists; start sets it, and finishing or reset clears it. running
     * means frames are being posted. pausedOnDetach records whether a detach interrupted a running
     * countdown.
     */
    private boolean started, running, pausedOnDetach;
    private long elapsed, resumedAt;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Example: time 30, 12 s banked and 3 s since resume gives 15000 / 30000 = 0.5. A time
            // of 0 divides by 0; the result is infinite or NaN, either of which fails the < 1
            // test, so the countdown ends on the first frame.
            progress = Math.min(1f, (elapsed + SystemClock.uptimeMillis() - resumedAt) / (time * 1000f));
            invalidate();
            if (progress < 1f) {
                handler.postDelayed(this, 50);
            } else {
                started = running = false;
                if (listener != null) {
                    listener.finish();
                }
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancelling any pending frame first keeps a restart from leaving two frame chains
        // running.
        reset();
        started = true;
        resume();
    }

    public void pause() {
        if (running) {
            elapsed += SystemClock.uptimeMillis() - resumedAt;
            running = false;
            handler.removeCallbacks(frame);
        }
    }

    public void resume() {
        if (started && !running) {
            running = true;
            resumedAt = SystemClock.uptimeMillis();
            // The first frame runs inside this call, so progress updates, and a finish can be
            // reported, before resume returns.
            frame.run();
        }
    }

    public void reset() {
        handler.removeCallbacks(frame);
        started = running = false;
        elapsed = 0;
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pausedOnDetach) {
            pausedOnDetach = false;
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This must be read before pause() clears running.
        pausedOnDetach = running;
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 14f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FFD200"));
        canvas.drawArc(oval, -90, 360f * progress, false, paint);
    }
}
