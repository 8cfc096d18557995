/*
 * Drives the cash-out screen under Robolectric against a BackendServer that each test starts and
 * stops, signing in through CashRecordsTest.signIn with two flags that decide which account checks
 * pass. The helpers open the screen and wait for its amount grid, click a grid cell by position,
 * and press the next button while capturing the toast that press produces. The tests cover a
 * successful payout, the order in which the refusal checks run, the video dialog that gates a
 * second cash-out, and the button that opens WebActivity.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static com.zalvebex.aiyuebao.ui.activitys.CashRecordsTest.api;
import static com.zalvebex.aiyuebao.ui.activitys.CashRecordsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.aiyuebao.ui.widgets.DrawcashVideoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DrawcashActivityTest {
    /**
     * A new server for each test. setUp starts it and tearDown stops it, so no backend state
     * carries from one test into the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the activity through its full lifecycle, then blocks until the amount grid has at least
     * one cell. The cells arrive from the backend, and pick would find no child before they do.
     */
    private static DrawcashActivity open() throws Exception {
        DrawcashActivity activity = Robolectric.buildActivity(DrawcashActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvCash);
        Backend.waitFor(() -> grid.getChildCount() > 0);
        return activity;
    }

    /**
     * amount is a position in the grid, not a sum of money: 0 clicks the first cell and 1 the
     * second. The cell must already be laid out, or getChildAt returns null.
     */
    private static void pick(DrawcashActivity activity, int amount) {
        ((RecyclerView) activity.findViewById(R.id.rvCash)).getChildAt(amount).findViewById(R.id.llDrawItem).performClick();
    }

    private static String next(DrawcashActivity activity) throws Exception {
        // Clears earlier toasts first, so the text returned can only come from this tap.
        ShadowToast.reset();
        activity.findViewById(R.id.tvDrawcashNext).performClick();
        // The condition is true at once, so this gives Backend.waitFor a single pass before the
        // toast is read.
        Backend.waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    /** With enough coins, a mobile and WeChat, the first affordable amount is paid out and the balance drops. */
    @Test
    public void withdrawalPostsAndTheBalanceDrops() throws Exception {
        signIn(server, true, true);
        DrawcashActivity activity = open();
        TextView about = activity.findViewById(R.id.tvDrawcashGoldabout);
        // The coin balance is shown as its value in yuan. It falls from 0.30 to 0.00 once the
        // cash-out is posted, so the payout, made with no pick, spent the whole balance.
        assertEquals("约0.30元", about.getText().toString());
        activity.findViewById(R.id.tvDrawcashNext).performClick();
        Backend.waitFor(() -> "约0.00元".equals(about.getText().toString()));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
    }

    /** The cash-out's checks, in their order: coins, login, mobile, WeChat, then the maximum. */
    @Test
    public void checksRunInOrder() throws Exception {
        signIn(server, false, false);
        DrawcashActivity activity = open();
        pick(activity, 1);
        // Cell 1 costs more than the account's coins, so the coin check refuses it before any
        // other check runs.
        assertEquals("金币不足，快去做任务吧", next(activity));
        // Cell 0 is covered by the coins, so the next check, login, fails. It starts
        // WxLoginActivity instead of showing a toast.
        pick(activity, 0);
        next(activity);
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Setting only the second flag moves the failure on to the mobile check, which opens
        // BindMobileActivity.
        signIn(server, false, true);
        activity = open();
        next(activity);
        assertEquals(BindMobileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the first flag set and the second cleared, login and mobile pass, and the refusal
        // comes from the WeChat check.
        signIn(server, true, false);
        assertEquals("微信未授权", next(open()));

        // With both flags set and 1.22 yuan of dividend credited, cell 1 is affordable. The
        // maximum check still refuses it until the 0.3 yuan cash-out has been made.
        signIn(server, true, true);
        api().contributionOutToCash().toBlocking().first(); // the friends' dividend, 1.22 yuan
        activity = open();
        pick(activity, 1);
        assertEquals("请先提现0.3元", next(activity));
    }

    /**
     * In one screen after the first cash-out: 1元's too few videos open the video dialog; a video whose
     * ad was tapped counts, and "去提现" cashes out.
     */
    @Test
    public void tooFewVideosOpenTheVideoDialogThenCashOut() throws Exception {
        signIn(server, true, true);
        // Kept as a controller rather than a bare activity, so the test can pause and resume it
        // and make the screen reload its balance.
        ActivityController<DrawcashActivity> controller = Robolectric.buildActivity(DrawcashActivity.class).setup();
        DrawcashActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rvCash);
        Backend.waitFor(() -> grid.getChildCount() > 0);
        TextView about = activity.findViewById(R.id.tvDrawcashGoldabout);
        next(activity); // 0.3元
        Backend.waitFor(() -> "约0.00元".equals(about.getText().toString()));
        LoanService api = api();
        api.contributionOutToCash().toBlocking().first(); // the friends' dividend, 1.22 yuan
        // Moves the server clock a day on, then pauses and resumes the screen so it refetches. The
        // balance now shows the 1.22 yuan dividend, since the 0.30 was already spent.
        server.advance(Duration.ofDays(1));
        controller.pause().resume();
        Backend.waitFor(() -> "约1.22元".equals(about.getText().toString()));
        // The 1 yuan cell, with too few videos watched, opens DrawcashVideoDialog instead of
        // cashing out.
        pick(activity, 1);
        next(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DrawcashVideoDialog);
        TextView label = dialog.findViewById(R.id.btn_dialog_drawcash_next);
        // The first press starts loading a video. Since that video's ad is never tapped, the
        // backend still counts zero completed videos afterwards.
        label.performClick();
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the placeholder video plays and closes, untapped
        assertEquals(0, api.getDrawcashUserTaskMsg().toBlocking().first().getData().getVedioComplete());

        // The second press plays again. Idling first lets the ad show before Backend.tapAd, and
        // the count reaching 1 shows that a tapped ad is what makes a video count.
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.tapAd(); // a tap on the ad downloads its app
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.waitFor(() -> api.getDrawcashUserTaskMsg().toBlocking().first().getData().getVedioComplete() == 1);
        // Resuming makes the dialog refresh from the backend. Its button turns into the cash-out
        // button, and its text reports 1 of 1.
        controller.pause().resume();
        Backend.waitFor(() -> "去提现".equals(label.getText().toString()));
        assertEquals("下载并打开体验后可立即提现（1/1）", ((TextView) dialog.findViewById(R.id.btn_dialog_drawcash_content)).getText().toString());
        // Cashing out 1 yuan from 1.22 leaves 0.22 shown.
        label.performClick();
        Backend.waitFor(() -> "约0.22元".equals(about.getText().toString()));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
    }

    /** Choosing JD opens the backend's JD page. */
    @Test
    public void jdOptionOpensTheJdPage() throws Exception {
        signIn(server, true, true);
        DrawcashActivity activity = open();
        // The click goes to the backend for the page address first. So the test waits until some
        // activity has been started; peek leaves it queued for getNextStartedActivity to take.
        activity.findViewById(R.id.tvDrawJd).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://jd.example/finance", web.getStringExtra("web_url"));
    }
}
