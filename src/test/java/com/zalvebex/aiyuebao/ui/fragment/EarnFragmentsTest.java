/*
 * Hosts the earning fragments in a bare FragmentActivity against a running backend, after a
 * visitor login whose user data is saved to UserManager. Each test taps a wheel, a bridge call or
 * a view, then checks the AwardActivity intent that follows, using award, coin and started from
 * EarnScreensTest. Time-based behaviour is driven by idling the main looper, and settle repeats
 * half-second idles until a condition holds. AppConfig.fragmentClickFlag is a static shared across
 * tests, so setUp resets it to 2, and the feed tests set 0 before hosting.
 */
package com.zalvebex.aiyuebao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalvebex.aiyuebao.ui.activitys.EarnScreensTest.award;
import static com.zalvebex.aiyuebao.ui.activitys.EarnScreensTest.coin;
import static com.zalvebex.aiyuebao.ui.activitys.EarnScreensTest.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity;
import com.zalvebex.aiyuebao.ui.activitys.WxLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * The earning tabs of MainActivity (one: feed videos, three: the H5 turntable) and the native turntable, which
 * nothing in the app opens: each is hosted here by name in a bare activity, with the tab flag set as
 * MainActivity sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnFragmentsTest {
    private BackendServer server;
    /**
     * Taken from the Application, so the test's direct calls go through the same service object
     * the app exposes.
     */
    private LoanService loanService;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // A visitor login with an empty shumeiId; toBlocking().first() waits for the single
        // response before its data is saved.
        Map<String, Object> vo = new HashMap<>();
        vo.put("device", "earn-test");
        vo.put("shumeiId", "");
        loanService = ((ZalvebexApplication) RuntimeEnvironment.getApplication()).getLoanService();
        UserManager.getInstance().saveUserInfo(loanService.visitorlogin(vo).toBlocking().first().getData());
        // Set after login and before any fragment is hosted; the feed tests override it.
        AppConfig.fragmentClickFlag = 2;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<FragmentActivity> host(Fragment fragment) {
        // setup() brings the host to resumed before the fragment is added. commitNow() attaches
        // the fragment synchronously, so its view exists when host returns.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Idles the main looper (animations included) until the condition holds. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        Backend.waitFor(() -> {
            // Each poll advances the main looper by 500 ms, so animations and delayed posts move
            // forward between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        });
    }

    @Test
    public void turntableSpinsToItsAwardAndRefusesAtZeroChances() throws Exception {
        // Nine server calls made before the fragment exists leave its first load showing 1 chance.
        for (int i = 0; i < 9; i++) {
            loanService.clickForTurn().toBlocking().first();
        }
        TurnTableFragment turn = new TurnTableFragment();
        ActivityController<FragmentActivity> host = host(turn);
        TextView times = turn.requireView().findViewById(R.id.tvTurnTimes);
        ViewGroup wheel = turn.requireView().findViewById(R.id.turnTableView);
        settle(() -> times.getText().toString().equals("本轮抽奖将剩余1次机会"));

        // Child 1 of the wheel view is the tap target; the spin opens AwardActivity with a
        // CHALLENGE_TURN carrier and a non-empty extra id.
        wheel.getChildAt(1).performClick();
        Intent award = award(host.get());
        assertEquals("CHALLENGE_TURN", award.getStringExtra("main_carrier_type"));
        assertFalse(award.getStringExtra("main_extra_id").isEmpty());

        // The screen still counts a chance the server has used: its refusal leaves the wheel free
        // for the chance earned next.
        wheel.getChildAt(1).performClick();
        settle(() -> "抽奖次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        // One share with toOther "0" earns the next chance on the server, so the following tap
        // reaches the award again.
        Map<String, Object> share = new HashMap<>();
        share.put("toOther", "0");
        loanService.addTurnToOtherMsg(share).toBlocking().first();
        wheel.getChildAt(1).performClick();
        assertEquals("CHALLENGE_TURN", award(host.get()).getStringExtra("main_carrier_type"));
        // Clears recorded toasts so the next settle cannot match the earlier refusal.
        ShadowToast.reset();

        // A pause and resume of the host leads the label to show 0 chances.
        host.pause().resume();
        settle(() -> times.getText().toString().equals("本轮抽奖将剩余0次机会"));
        wheel.getChildAt(1).performClick();
        settle(() -> "抽奖次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        // At zero chances, the last tap must not have started AwardActivity.
        assertNull(started(host.get(), AwardActivity.class));
    }

    @Test
    public void panPageResultOpensTheAwardAndItsActionsOpenTheirPages() throws Exception {
        PanFragment pan = new PanFragment();
        ActivityController<FragmentActivity> host = host(pan);
        WebView web = pan.requireView().findViewById(R.id.blTurntableWebview);
        // The loaded URL must carry the CHALLENGE_TURN carrier and the token saved at login.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("turnWithInner.html?carrierType=CHALLENGE_TURN&token="
                + UserManager.getInstance().getTokenID()));
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to run the
        // fragment's page-finished handling.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        // The H5 turntable's script calls the bridge, as the page does after its own spin.
        Object page = shadowOf(web).getJavascriptInterface("BridgeNative");
        // The bridge object is reached by reflection through its runtime class; send takes a
        // method name, a JSON argument and a third string.
        java.lang.reflect.Method send = page.getClass().getMethod("send", String.class, String.class, String.class);
        send.invoke(page, "getTurnResult", "{\"coin\":20,\"key\":\"t1\"}", "");
        Intent award = award(host.get());
        // coin(award) yields the carrier and the amount, so coin 20 with key t1 reads back as
        // "CHALLENGE_TURN 20 t1".
        assertEquals("CHALLENGE_TURN 20 t1", coin(award) + " " + award.getStringExtra("main_extra_id"));
        // After the result, the fragment evaluates the page's refreshTurnTable script.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("refreshTurnTable"));

        // A guest is sent to log in before the friends page.
        send.invoke(page, "actionPageForType", "{\"actionType\":2}", "");
        // actionType 2 during a visitor session ends in WxLoginActivity being started.
        settle(() -> started(host.get(), WxLoginActivity.class) != null);
    }

    @Test
    public void feedCountdownPausesOnAReplayedVideoAndItsRedBoxOpensTheAward() throws Exception {
        // Must be 0 before MoneyFragment is built, so that it opens the video page.
        AppConfig.fragmentClickFlag = 0;
        ActivityController<FragmentActivity> host = host(new MoneyFragment()); // tab one, its "视频" page
        View ring = host.get().findViewById(R.id.cdvvDraralioTime);
        // Waiting until the red box is clickable lets the feed finish its first load before time
        // is advanced.
        settle(() -> host.get().findViewById(R.id.rl_fragment_main_redbox).isClickable());
        // The feed's first video (12 s) plays and loops: the 30 s ring stops on its replay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // 40 s covers the 12 s first video more than three times, so the ring has stopped, and the
        // tap starts nothing.
        ring.performClick();
        assertNull("a replayed video earns nothing", started(host.get(), AwardActivity.class));

        // Swiped to the next video, the ring runs out and its red box opens the award.
        RecyclerView feed = (RecyclerView) ((ViewGroup) host.get().findViewById(R.id.draralio_fragment_frame_container))
                .getChildAt(0);
        // Scrolling to position 1 brings up the second video; 25 s later the ring has run out, and
        // the tap opens the award with HOMEVEDIO, 50 and extra id 100.
        feed.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        ring.performClick();
        Intent award = award(host.get());
        assertEquals("HOMEVEDIO 50 100", coin(award) + " " + award.getStringExtra("main_extra_id"));
    }

    @Test
    public void blessingBagOpensOnceThenCountsDownToTheNext() throws Exception {
        AppConfig.fragmentClickFlag = 0;
        ActivityController<FragmentActivity> host = host(new MoneyFragment());
        View bag = host.get().findViewById(R.id.rl_fragment_main_redbox);
        TextView label = host.get().findViewById(R.id.tv_fragment_main_redbox);
        // The label's openable text marks the bag as ready to tap.
        settle(() -> "可拆开".contentEquals(label.getText()));

        bag.performClick();
        Intent award = award(host.get());
        assertEquals("BLESSINGBAG 100 200", coin(award) + " " + award.getStringExtra("main_extra_id"));
        // The award screen opens the bag; the next one waits its half hour.
        Robolectric.buildActivity(AwardActivity.class, award).setup();
        // A pause and resume refresh the bag; the label must then count down from 29 minutes, and
        // the bag must stop taking taps.
        host.pause().resume();
        settle(() -> label.getText().toString().startsWith("29:"));
        assertFalse(bag.isClickable());
    }
}
