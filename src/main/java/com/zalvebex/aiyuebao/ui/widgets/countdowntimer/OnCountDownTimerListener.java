/*
 * Receives a countdown's remaining time on each tick and its end; both calls happen on the main
 * thread.
 */
package com.zalvebex.aiyuebao.ui.widgets.countdowntimer;

/**
 * Callbacks of {@link CountDownTimerSupport}.
 */
public interface OnCountDownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
