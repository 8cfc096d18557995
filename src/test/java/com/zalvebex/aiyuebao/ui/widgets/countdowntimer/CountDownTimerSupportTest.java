/*
 * Records every tick and finish of CountDownTimerSupport as strings and drives the timer by
 * advancing the paused main looper clock by exact milliseconds. A tick fires at start with the
 * full time, then one each second, and finish fires exactly at the end, once. Stop ends the count
 * without a finish, and a later start counts from the full time again.
 */
package com.zalvebex.aiyuebao.ui.widgets.countdowntimer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerSupportTest {

    private final List<String> events = new ArrayList<>();

    private CountDownTimerSupport timer(long millis) {
        // With a 1000 ms interval, a 3000 ms timer ticks at 3000, 2000 and 1000 remaining.
        CountDownTimerSupport timer = new CountDownTimerSupport(millis, 1000);
        timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                events.add("tick " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        return timer;
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksEverySecondThenFinishesAtTheEnd() {
        timer(3000).start();
        // The first tick comes during start itself, before any time has passed.
        assertEquals(Arrays.asList("tick 3000"), events);
        advance(2999);
        // At 2999 ms the tick due at 2000 ms has fired, but the finish due at 3000 ms has not.
        assertEquals(Arrays.asList("tick 3000", "tick 2000", "tick 1000"), events);
        advance(1);
        assertEquals(Arrays.asList("tick 3000", "tick 2000", "tick 1000", "finish"), events);
        // Nothing more fires after finish, even 5 seconds later.
        advance(5000);
        assertEquals(4, events.size());
    }

    @Test
    public void stopEndsWithoutFinishAndStartBeginsAgainFromTheFullTime() {
        CountDownTimerSupport timer = timer(3000);
        timer.start();
        advance(1500);
        timer.stop();
        advance(5000);
        // In 1500 ms only the ticks at 0 ms and 1000 ms fired, and stop suppressed any later tick
        // and the finish.
        assertEquals(Arrays.asList("tick 3000", "tick 2000"), events);

        events.clear();
        // Restarting after stop counts from the full 3000 ms, not from the 1500 that were left.
        timer.start();
        advance(3000);
        assertEquals(Arrays.asList("tick 3000", "tick 2000", "tick 1000", "finish"), events);
    }
}
