/*
 * Checks that SPUtil returns an empty string, not null, for a key that was never stored, and
 * returns a stored string under its key.
 */
package com.zalvebex.aiyuebao.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    @Test
    public void storedStringComesBackAndMissingKeyReadsEmpty() {
        SPUtil sp = SPUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", sp.getString("out_net_ip_unset"));

        // The value is read back at once, so the put must be visible to the next get on the same
        // instance.
        sp.putString("out_net_ip", "203.0.113.7");
        assertEquals("203.0.113.7", sp.getString("out_net_ip"));
    }
}
