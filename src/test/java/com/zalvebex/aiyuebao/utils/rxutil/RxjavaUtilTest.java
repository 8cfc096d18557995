/*
 * Runs one CommonRxTask through RxjavaUtil and records the thread and value of each step. It
 * checks that doInIOThread runs off the main thread and that its result reaches doInUIThread on
 * the main looper thread.
 */
package com.zalvebex.aiyuebao.utils.rxutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RxjavaUtilTest {

    @Test
    public void ioWorkRunsOffTheMainThreadAndHandsItsResultToTheUiStep() throws InterruptedException {
        AtomicReference<Thread> ioThread = new AtomicReference<>();
        AtomicReference<Thread> uiThread = new AtomicReference<>();
        AtomicReference<String> uiValue = new AtomicReference<>();

        RxjavaUtil.executeRxTask(new CommonRxTask<String>("") {
            @Override
            public void doInIOThread() {
                ioThread.set(Thread.currentThread());
                // setT stores the result on the task, and getT in the UI step reads it back.
                setT("app list");
            }

            @Override
            public void doInUIThread() {
                uiThread.set(Thread.currentThread());
                uiValue.set(getT());
            }
        });
        // Polls up to 200 times with 10 ms sleeps, about 2 seconds, because the IO step runs on
        // another thread; each idle runs the UI step once it has been posted to the main looper.
        for (int i = 0; i < 200 && uiValue.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("app list", uiValue.get());
        assertSame(Looper.getMainLooper().getThread(), uiThread.get());
        assertNotSame(Looper.getMainLooper().getThread(), ioThread.get());
    }
}
