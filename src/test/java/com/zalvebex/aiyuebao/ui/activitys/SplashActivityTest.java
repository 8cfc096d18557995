/*
 * Drives the app's start screens under Robolectric. SplashActivity is built through its full
 * launch pass, and the test checks that it closes without moving on to either next screen.
 * GuideActivity is built on its own to check its last page. Each test idles the main looper so
 * that posted work runs before the assertions read the shadow's queue of started activities.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalvebex.aiyuebao.R;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher's signature check, then the first-run guide behind it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashClosesWithoutNavigatingWhenNoSignatureMatches() {
        // setup() runs create, start and resume in one pass; the idle that follows lets any posted
        // check run before isFinishing is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        Intent started;
        // Drains every started intent, so a forbidden navigation queued behind some other start is
        // still caught.
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            String target = started.getComponent().getClassName();
            assertNotEquals(GuideActivity.class.getName(), target);
            assertNotEquals(MainActivity.class.getName(), target);
        }
    }

    @Test
    public void guideStartButtonOnTheLastPageStoresTheFlagAndOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide_viewpager);
        View start = guide.findViewById(R.id.btn_guide_start);

        // Jumps to the last page without smooth scrolling; the idle then lets the page-change
        // handling show the start button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // Reads the flag back through a fresh AppPreferences on the same context; the default is
        // true, so a key that was never written fails the check.
        assertFalse(new AppPreferences(guide).getBoolean("isfirstenter0", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
