/*
 * Runs a tick runnable on a main-looper Handler. Each run computes the time left as millisInFuture
 * minus ticks times the interval and reports it through onTick. It then schedules the next run at
 * an absolute uptime measured from startTime, so late runs do not add up. Once the time left is 0
 * or below it calls onFinish and posts nothing more.
 */
package com.zalvebex.aiyuebao.ui.widgets.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread: onTick with the time left at start and after every interval, then
 * onFinish. start() (re)starts from the full time; stop() ends it without onFinish.
 */
public class CountDownTimerSupport {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownTimerListener listener;
    private long startTime;
    private int ticks;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = millisInFuture - ticks * countDownInterval;
            if (left <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(left);
            }
            ticks++;
            // The last wake-up is capped at millisInFuture. With 10000 ms and a 3000 ms interval,
            // ticks fire at 0, 3000, 6000 and 9000 ms with 10000, 7000, 4000 and 1000 left, then
            // onFinish fires at 10000 ms.
            handler.postAtTime(this, startTime + Math.min(ticks * countDownInterval, millisInFuture));
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        startTime = SystemClock.uptimeMillis();
        ticks = 0;
        // The first tick runs inside start, so onTick with the full time fires before start
        // returns. A millisInFuture of 0 or less calls onFinish at once.
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
