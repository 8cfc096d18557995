/*
 * Robolectric tests of the rewarded video behind the morning clock-in, each on a new logged-in
 * account with the server clock at six in the morning. setUp fixes each source's remaining count
 * in AppConfig. openMorningClock waits for the clock-in button, then gives all weight to one
 * source, which the first test shows to be the one counted by ylhAdCount. Online, a tap plays that
 * source, decrements only its count and opens AwardActivity. Offline, a toast shows, no count
 * changes and AwardActivity never starts.
 */
package com.zalvebex.aiyuebao.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.ui.activitys.AccountTestBase;
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity;
import com.zalvebex.aiyuebao.ui.activitys.MorningClockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;

/** The rewarded video behind the morning clock-in's coins: chosen by weight, played by the stand-in, reported back. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdingManagerTest extends AccountTestBase {

    @Before
    public void sixInTheMorning() {
        // A user name built from nanoTime gives each test a fresh account.
        server.setNow(LocalDateTime.of(2026, 3, 2, 6, 0));
        loginAs("video" + System.nanoTime(), "13900000001");
        // today's videos left per source, as the server's rules give them
        AppConfig.flVideoFlag = false;
        AppConfig.csjVideoAdCount = 10;
        AppConfig.ylhAdCount = 10;
        AppConfig.flVideoAdCount = 10;
        // The other four sources start at 0, so only csj, ylh and fl have videos left.
        AppConfig.csjFullVedioAdCount = AppConfig.ksVideoAdCount = AppConfig.shVideoAdCount = AppConfig.wnVideoAdCount = 0;
    }

    @Test
    public void theWeightedSourcePlaysAndItsCompletionOpensTheReward() throws Exception {
        MorningClockActivity a = openMorningClock();
        tap(a, R.id.tvMorningClockClick);
        assertReward(a);
        // One video played from ylh takes its count from 10 to 9, while csj, which has no weight,
        // stays at 10.
        assertEquals(9, AppConfig.ylhAdCount);
        assertEquals(10, AppConfig.csjVideoAdCount);
    }

    @Test
    public void offlineTheVideoAndItsRetryFailAndNoRewardOpens() throws Exception {
        MorningClockActivity a = openMorningClock();
        // A null active network makes the device appear offline.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(a, R.id.tvMorningClockClick);
        Backend.waitFor(() -> toasted("加载失败，请稍后重试!"));
        // A failed load leaves both counts unchanged.
        assertEquals(10, AppConfig.ylhAdCount);
        assertEquals(10, AppConfig.csjVideoAdCount);
        // Drains every activity that was started; none may be the reward screen.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNotEquals(AwardActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    private static MorningClockActivity openMorningClock() throws InterruptedException {
        MorningClockActivity a = Robolectric.buildActivity(MorningClockActivity.class).setup().get();
        Backend.waitFor(() -> a.findViewById(R.id.tvMorningClockClick).isEnabled());
        VideoAdingManager.getInstance(a).initAdWeight(0, 1, 0, 0, 0, 0, 0); // CSJ has videos left but no weight
        return a;
    }

    /** Runs the clock on while the placeholder video plays; on its close the screen opens day 1's reward. */
    private static void assertReward(MorningClockActivity a) throws InterruptedException {
        // A ten-second real-time deadline. Each pass also moves the looper on by half a second of
        // paused-clock time so the video can play to its end.
        long end = System.currentTimeMillis() + 10_000;
        Intent next;
        // the app's return-from-background splash ads may start on the way; they are not this chain
        while ((next = shadowOf(a).getNextStartedActivity()) == null
                || !AwardActivity.class.getName().equals(next.getComponent().getClassName())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reward opened");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        // Day 1's reward carries 100 coins in the main_cur_coin extra; the default of 0 would mean
        // the extra is missing.
        assertEquals(100, next.getIntExtra("main_cur_coin", 0));
    }
}
