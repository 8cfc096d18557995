/*
 * Checks AntiShake.check, which returns true for a tap that should be dropped. A second call with
 * the same id inside the window is dropped; calls with other ids, and calls after the window has
 * passed, go through.
 */
package com.zalvebex.library.utils.nodoubleclick;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AntiShakeTest {

    @Test
    public void repeatOnSameViewWithinWindowIsDroppedOnlyForThatView() {
        assertFalse(AntiShake.check(0x7f0a0001));
        assertTrue("second tap on the same id", AntiShake.check(0x7f0a0001));
        assertFalse("another view is not held back", AntiShake.check(0x7f0a0002));

        // Sleeps 1000 ms, so the window for a single id is at most that long.
        SystemClock.sleep(1000);
        assertFalse("a tap after the window passes", AntiShake.check(0x7f0a0001));
    }
}
