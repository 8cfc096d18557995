/*
 * Runs a CountDownView against the paused main looper clock and counts its finish callbacks. A 10
 * second countdown finishes only after 10 running seconds, paused time does not count toward it,
 * and a reset countdown never reports finish.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    private int finished;

    private void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void finishesAfterItsTimeHeldWhilePausedAndNotAfterReset() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication(), null);
        view.setOnLoadingFinishListener(() -> finished++);
        view.setTime(10);
        view.start();
        advance(4);
        view.pause();
        advance(30);
        // Only 4 of the 10 seconds have run; the 30 paused seconds do not count.
        assertEquals(0, finished);
        view.resume();
        advance(5);
        // 4 plus 5 makes 9 running seconds, with one second still left.
        assertEquals(0, finished);
        advance(2);
        // 11 running seconds, past the 10 that were set, so the finish has fired exactly once.
        assertEquals(1, finished);

        // Starts again with the same 10 seconds; the reset after 5 must cancel the pending finish.
        view.start();
        advance(5);
        view.reset();
        advance(30);
        assertEquals(1, finished);
    }
}
