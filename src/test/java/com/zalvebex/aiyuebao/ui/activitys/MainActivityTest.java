/*
 * Tests MainActivity's back-key handling and its tab switching, each with a fresh BackendServer.
 * The helper shown finds the fragment in the content area that is not hidden, and fails if there
 * are two. Every check that uses it therefore also asserts that tabs replace each other rather
 * than stacking.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ui.fragment.FoodSubsidyFragment;
import com.zalvebex.aiyuebao.ui.fragment.HorizonChannelFragment;
import com.zalvebex.aiyuebao.ui.fragment.MoneyFragment;
import com.zalvebex.aiyuebao.ui.fragment.MyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void backOnceToastsAndTwiceExitsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the press-again toast, leaving the
        // activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击退出爱乐宝", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The second press leads to finishing. The idle lets the posted work run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("package.exit closes the activity", main.isFinishing());
    }

    /** The one visible fragment of the content area. */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in content_layout count. The method returns null if all of
            // them are hidden.
            if (f.getId() == R.id.content_layout && !f.isHidden()) {
                assertEquals("one tab at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchAsTheirMethodsSay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen opens on the fifth tab, MyFragment, with that tab's icon selected.
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.tab_iv_five).isSelected());

        main.findViewById(R.id.tab_rl_four).performClick();
        // Fragment transactions run later on the main looper, so each switch needs an idle before
        // shown looks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FoodSubsidyFragment);
        assertTrue(main.findViewById(R.id.tab_iv_four).isSelected());
        assertFalse(main.findViewById(R.id.tab_iv_five).isSelected());

        main.findViewById(R.id.tab_rl_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);

        // The methods the "my" page's tasks call.
        main.clickTab1Layout();
        // clickTab1Layout then selectVedio ends on MoneyFragment and deselects tab five.
        // clickTab2Layout shows HorizonChannelFragment. turnDayTask returns to MyFragment and
        // selects tab five again.
        main.selectVedio();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MoneyFragment);
        assertFalse(main.findViewById(R.id.tab_iv_five).isSelected());
        main.clickTab2Layout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof HorizonChannelFragment);
        main.turnDayTask();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.tab_iv_five).isSelected());
    }
}
