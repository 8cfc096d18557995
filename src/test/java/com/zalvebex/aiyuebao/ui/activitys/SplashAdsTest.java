/*
 * Checks when the two splash ad screens are launched as the app comes back to the foreground, with
 * ForegroundOrBackground registered on the Application, and that each screen shows its ad and then
 * closes. A backend server runs around each test. Time moves only through the main looper's
 * idleFor, which also drives ForegroundOrBackground's clock because its package is instrumented.
 * nextStarted narrows the Application's started-activity queue to splash intents, and
 * runsOutAndFinishes replays a captured intent in a freshly built activity.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.utils.ForegroundOrBackground;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

/** The splash ads on the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zalvebex.aiyuebao.utils") // ForegroundOrBackground's clock is the test's
public class SplashAdsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Pops intents from the Application's queue and drops any whose class name lacks "Splash". It
     * returns the first splash intent, or null once the queue is empty. Dropped intents are gone
     * for later calls.
     */
    private static Intent nextStarted(Application app) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().contains("Splash")) return i;
        }
        return null;
    }

    /** Shows the splash screen the intent names: its ad shows, runs out and the screen closes. */
    private static void runsOutAndFinishes(Intent intent) {
        // Picks the activity class from the component name, so any name not ending in
        // CsjADActivity is built as SplashADActivity.
        Activity splash = intent.getComponent().getClassName().endsWith("CsjADActivity")
                ? Robolectric.buildActivity(SplashCsjADActivity.class, intent).setup().get()
                : Robolectric.buildActivity(SplashADActivity.class, intent).setup().get();
        // After one second the ad view must be the container's first child and the screen must
        // still be open; four more seconds let the ad run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returnAfterAMinuteAwayShowsTheTwoSplashAdsInTurn() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before any activity is built, so the callbacks see MainActivity's first
        // start.
        app.registerActivityLifecycleCallbacks(new ForegroundOrBackground());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the test clock starts near 0
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first launch brings up the Csj screen; the loop below discards any duplicate start.
        Intent first = nextStarted(app);
        assertEquals(SplashCsjADActivity.class.getName(), first.getComponent().getClassName());
        while (nextStarted(app) != null) {
            // an instance the Application registered may have started one as well
        }

        main.pause().stop();
        // Ten seconds away stays under the minute, so the resume must start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        main.restart().resume();
        assertNull("back within a minute: no ad", nextStarted(app));

        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        main.restart().resume();
        // After more than a minute away, the second return brings up the other ad screen, so the
        // two screens take turns.
        Intent second = nextStarted(app);
        assertEquals(SplashADActivity.class.getName(), second.getComponent().getClassName());
        while (nextStarted(app) != null) {
            // the Application's instance
        }

        // Left from the award screen: back through it, then away and back after a minute, an ad shows again.
        main.pause();
        // AwardActivity is built while main is paused, as a screen opened on top of it would be;
        // main then stops behind it.
        ActivityController<AwardActivity> award = Robolectric.buildActivity(AwardActivity.class).setup();
        main.stop();
        award.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The award screen resumes and pauses again before main resumes, the order a back press
        // from it produces.
        award.restart().resume().pause();
        main.restart().resume();
        award.stop().destroy();
        main.pause().stop();
        // With the award screen gone, another 61 s away must still produce an ad on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        main.restart().resume();
        assertNotNull("back after a minute: an ad", nextStarted(app));

        // The captured intents are replayed only after the foreground scenario has used up the
        // queue.
        runsOutAndFinishes(first);
        runsOutAndFinishes(second);
    }

    @Test
    public void launcherSplashStopsAtTheSignatureCheck() {
        // The activity is taken before setup() so that its shadow already reports being task root
        // when onCreate runs.
        ActivityController<SplashYlhActivity> controller = Robolectric.buildActivity(SplashYlhActivity.class);
        shadowOf(controller.get()).setIsTaskRoot(true);
        controller.setup();
        // Five seconds of idle lets delayed navigation happen; any intent may be started, but none
        // may target MainActivity or GuideActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String cls = next.getComponent().getClassName();
            assertTrue(cls, !cls.endsWith("MainActivity") && !cls.endsWith("GuideActivity"));
        }
    }
}
