package com.zalvebex.library.utils.nodoubleclick;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Click debounce: a second click on the same target within {@link #WINDOW_MS} is reported as a
 * repeat. Targets are compared with equals, so view ids and views both work.
 */
public class AntiShake {
    private static final long WINDOW_MS = 1000;
    private static final Map<Object, Long> lastClicks = new HashMap<>();

    /**
     * @return true when the click repeats one on the same target within the window and should be
     * ignored; false otherwise (the click is then recorded).
     */
    public static synchronized boolean check(Object target) {
        long now = SystemClock.elapsedRealtime();
        Iterator<Long> it = lastClicks.values().iterator();
        while (it.hasNext()) {
            if (now - it.next() >= WINDOW_MS) {
                it.remove();
            }
        }
        Long last = lastClicks.get(target);
        if (last != null && now - last < WINDOW_MS) {
            return true;
        }
        lastClicks.put(target, now);
        return false;
    }
}
