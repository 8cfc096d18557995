/*
 * Drives the app's main screen under Robolectric and checks the "my" page it shows after a guest
 * login, against a backend started fresh for each test. Other tests share the static helpers.
 * openMyPage builds MainActivity and polls until the sign-in row appears. started drains the
 * application's queue of started activities until one matches. taskButton polls until the daily
 * task list holds nine rows, lays the screen out so those rows exist as child views, and finds a
 * row by its title.
 */
package com.zalvebex.aiyuebao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity;
import com.zalvebex.aiyuebao.ui.activitys.CashRecordsTest;
import com.zalvebex.aiyuebao.ui.activitys.CoinRecordActivity;
import com.zalvebex.aiyuebao.ui.activitys.DrawcashActivity;
import com.zalvebex.aiyuebao.ui.activitys.EraseActivity;
import com.zalvebex.aiyuebao.ui.activitys.MainActivity;
import com.zalvebex.aiyuebao.ui.activitys.SettingsActivity;
import com.zalvebex.aiyuebao.ui.activitys.TaskCpdActivity;
import com.zalvebex.aiyuebao.ui.activitys.WebActivity;
import com.zalvebex.aiyuebao.ui.activitys.WrapperActivity;
import com.zalvebex.aiyuebao.ui.activitys.WxLoginActivity;
import com.zalvebex.aiyuebao.ui.widgets.DownloadProgressDialog;
import com.zalvebex.aiyuebao.ui.widgets.PowerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

import backend.BackendServer;

/** The "my" page (tab five of MainActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Each test gets its own backend: start creates it and stop shuts it down, so no test sees
     * another's server state.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        UserManager.getInstance().userLogout(); // no user stored: the page logs in as a guest
    }

    @After
    public void stop() {
        server.stop();
    }

    /** MainActivity as the app starts it, once the guest login has filled the "my" page. */
    public static MainActivity openMyPage() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the row's visibility rather than trusting setup, because the page fills in from
        // a background reply after the activity is already up.
        Backend.waitFor(() -> main.findViewById(R.id.ll_my_sign).getVisibility() == View.VISIBLE);
        return main;
    }

    public static MyFragment myFragment(MainActivity main) {
        // Searches the activity's fragment manager instead of a view id, so the fragment is found
        // whichever tab is showing; if none is attached, the test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        throw new AssertionError("no MyFragment");
    }

    /** Lays the page out, as a frame would, so the list rows and grid pages exist. */
    private static void layOut(MainActivity main) {
        View root = main.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String text(MainActivity main, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is not in the current layout.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The next started activity of the given class, skipping others (e.g. the return splash). */
    public static Intent started(Class<?> cls) throws InterruptedException {
        // Matches on the component's full class name, so an implicit intent with no component,
        // such as a link opened by its data, never matches here and is skipped.
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    public static Intent started(Predicate<Intent> wanted) throws InterruptedException {
        // A one-element array lets the lambda hand the match back out, since a captured local
        // variable must be effectively final.
        Intent[] found = {null};
        Backend.waitFor(() -> {
            Intent i;
            // Each getNextStartedActivity call removes that intent from the queue, so skipped
            // intents are gone for later calls; the loop stops at the first match and leaves later
            // intents queued for the next caller.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (wanted.test(i)) found[0] = i;
            }
            // Returning false makes waitFor poll again, so an activity started later by a
            // background reply is still caught.
            return found[0] != null;
        });
        return found[0];
    }

    /** The button of the daily task row titled so, once the page lists the server's tasks. */
    public static View taskButton(MainActivity main, String title) throws InterruptedException {
        // This predicate accepts the button in any state, so the first list that shows the row is
        // enough.
        return taskButton(main, title, button -> true);
    }

    /** The button of the daily task row titled so, once the page's list (reloaded or not) shows it so. */
    public static TextView taskButton(MainActivity main, String title, Predicate<TextView> shown) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recy_my_task);
        TextView[] button = {null};
        Backend.waitFor(() -> {
            // Waits for exactly nine rows, the count the tests expect from the server's tasks; a
            // reply with any other count keeps this polling until waitFor gives up.
            if (list.getAdapter().getItemCount() != 9) return false;
            // Lays out again on every poll, because the adapter may have changed since the last
            // pass and new rows become children only after layout.
            layOut(main);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only rows that RecyclerView has bound inside the laid-out 1920 pixel height are
                // children, so a row below that height would not be found.
                if (title.equals(((TextView) row.findViewById(R.id.item_task_title)).getText().toString())) {
                    button[0] = row.findViewById(R.id.item_task_click);
                }
            }
            // The predicate lets a caller wait for a reloaded list, such as a changed button
            // label, rather than stopping at the first list shown.
            return button[0] != null && shown.test(button[0]);
        });
        return button[0];
    }

    @Test
    public void consentDialogStaysUntilNext() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PowerDialog) dialog = d; // the sign-in's loading may show after it
        }
        assertTrue(dialog != null && dialog.isShowing());

        // Declining only shows a toast; the assertion after it checks that the dialog was not
        // dismissed.
        dialog.findViewById(R.id.btn_dialogper_back).performClick();
        assertEquals("请您同意授权,否则将无法使用APP功能", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_dialogper_next).performClick();
        assertFalse(dialog.isShowing());
        // ShadowDialog keeps every dialog shown during the test, so this count lets the loop below
        // check only the dialogs the second launch adds.
        int shown = ShadowDialog.getShownDialogs().size();
        // A second MainActivity launch after agreeing must not ask again, so the agreement has to
        // outlive the first activity.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse("consent asked again", d instanceof PowerDialog);
        }
    }

    @Test
    public void guestSeesBackendCoinsSignsInAutomaticallyAndGetsTheNewUserPacket() throws Exception {
        MainActivity main = openMyPage();
        assertTrue(text(main, R.id.item_title_id).contains("游客"));
        assertEquals("3,000", text(main, R.id.item_title_gold_count));
        // 3000 coins at 10,000 coins per yuan gives 0.30; the coin count above is shown with a
        // grouping comma.
        assertEquals("约0.30元", text(main, R.id.item_title_gold_about));
        assertEquals("1天", text(main, R.id.tv_sign_firstday));
        // The award screen opens by itself after the login and carries the current coin count as
        // an extra.
        Intent award = started(AwardActivity.class);
        assertEquals("CARRIER_NEW_USER", award.getStringExtra("main_carrier_type"));
        assertEquals(3000, award.getIntExtra("main_cur_coin", 0));

        // The sign-in ran by itself; a pull to refresh shows today claimed and the coins it paid.
        MyFragment my = myFragment(main);
        // Calls onRefresh directly with the swipe layout instead of simulating a pull gesture.
        my.onRefresh(main.findViewById(R.id.srl_my));
        Backend.waitFor(() -> "已领".equals(text(main, R.id.tv_sign_firstday)));
        // 3000 plus the sign-in's 100 coins is 3100, and 3100 at 10,000 per yuan gives the 0.31
        // below.
        assertEquals("3,100", text(main, R.id.item_title_gold_count));
        assertEquals("约0.31元", text(main, R.id.item_title_gold_about));
    }

    @Test
    public void dailyTasksListTheServerTasksAndATapRunsItsBranch() throws Exception {
        TextView news = (TextView) taskButton(openMyPage(), "看新闻");
        assertEquals("去完成", news.getText().toString());
        news.performClick();
        // The -1 default makes a missing extra fail; 0 is the wrapper type this task row opens.
        assertEquals(0, started(WrapperActivity.class).getIntExtra("wrapper_type", -1));
    }

    /** 看福利视频: the video plays, then its reward screen opens, and Pangle's server has had the task's coins paid. */
    @Test
    public void theWelfareVideoPaysItsCoinsOnceItHasPlayed() throws Exception {
        MainActivity main = openMyPage();
        View welfare = taskButton(main, "看福利视频");
        VideoAdingManager.getInstance(main).initAdWeight(1, 0, 0, 0, 0, 0, 0); // the server's weights, Pangle only
        welfare.performClick();
        // Moves the main looper clock five seconds ahead, past the ad's fixed play time, so the
        // video ends by itself and posts its reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Matches on the carrier extra rather than a class, so whichever screen carries the video
        // reward counts.
        Intent award = started(i -> "CHALLENGE_VEDIO".equals(i.getStringExtra("main_carrier_type")));
        assertEquals(200, award.getIntExtra("main_cur_coin", 0));
        myFragment(main).onRefresh(main.findViewById(R.id.srl_my));
        Backend.waitFor(() -> "3,300".equals(text(main, R.id.item_title_gold_count))); // 3000 + the sign-in's 100 + 200
    }

    @Test
    public void theCustomerServiceRowAsksThenOpensTheServersQqGroup() throws Exception {
        MainActivity main = openMyPage();
        // Called only to wait: once the task row shows, the page's reply, group link included, has
        // arrived.
        taskButton(main, "看福利视频"); // the my-page reply, with its QQ group, is in
        assertEquals("联系客服", text(main, R.id.item_customer_service));
        main.findViewById(R.id.item_customer_service).performClick();
        // The latest dialog is the confirmation the row opened, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        // The link intent has no component, so it is found by carrying data, and its URL must
        // equal the seeded qqGroupUrl.
        assertEquals(server.seed.get("qqGroupUrl").getAsString(), started(i -> i.getData() != null).getDataString());
    }

    @Test
    public void hotActivityGridIsLoadedAndATapOpensItsScreen() throws Exception {
        MainActivity main = openMyPage();
        ViewPager grid = main.findViewById(R.id.vp_grid);
        // The grid turns visible only once its items are loaded, so layout before this point would
        // find no pages.
        Backend.waitFor(() -> grid.getVisibility() == View.VISIBLE);
        layOut(main);
        GridView page = (GridView) grid.getChildAt(0);
        assertEquals(8, page.getAdapter().getCount());
        // Position 4 is the fifth card; performItemClick goes through the GridView's item listener
        // rather than the cell's own click handler.
        page.performItemClick(page.getChildAt(4), 4, 4); // "刮刮卡", toUrl card
        started(EraseActivity.class);
    }

    @Test
    public void pageButtonsOpenTheirScreens() throws Exception {
        MainActivity main = openMyPage();
        main.findViewById(R.id.tv_left_subtitle).performClick();
        // Each click is followed by a wait for its screen, so a screen that fails to open stops
        // the test at that step.
        assertEquals(main.getString(R.string.strategy_name), started(WebActivity.class).getStringExtra("web_title"));
        main.findViewById(R.id.btn_withdraw).performClick();
        started(DrawcashActivity.class);
        main.findViewById(R.id.btn_coinRecord).performClick();
        started(CoinRecordActivity.class);
        main.findViewById(R.id.item_title_friends).performClick();
        // Type 2 here against 0 for the news task shows that the same wrapper screen picks its
        // content from this extra.
        assertEquals(2, started(WrapperActivity.class).getIntExtra("wrapper_type", -1));
        main.findViewById(R.id.iv_right_icon).performClick();
        started(SettingsActivity.class);
        main.findViewById(R.id.ll_my_login).performClick();
        started(WxLoginActivity.class);
    }
}
