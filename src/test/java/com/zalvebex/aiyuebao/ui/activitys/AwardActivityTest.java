package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.mvp.model.MyInfo;
import com.zalvebex.aiyuebao.service.AppInstallService;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.ui.fragment.MyFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AwardActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        UserManager.getInstance().userLogout();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(AwardActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void videoRewardIsReportedAndTheBalanceShownInYuanRoundedDown() throws Exception {
        // The server's risk list ends with a comma, and the phone holds an app: no one is marked.
        server.seed.getAsJsonObject("userRiskApps").addProperty("userRiskAppName", "某应用,");
        EarnScreensTest.install("com.example.notes");
        AppConfig.app_black_flag = false; // as in a new process: this award screen scans the phone's apps
        // A guest from the app's start: 3000 new-user coins, then the automatic sign-in's 100.
        MainActivity main = MyFragmentTest.openMyPage();
        MyFragmentTest.myFragment(main).onRefresh(main.findViewById(R.id.srl_my));
        Backend.waitFor(() -> "已领".equals(((TextView) main.findViewById(R.id.tv_sign_firstday)).getText().toString()));

        ActivityController<AwardActivity> controller = feedVideoAward(main);
        AwardActivity award = controller.get();
        Backend.waitFor(() -> text(award, R.id.tvAwardContent).equals("50金币已到账"));
        assertEquals("再领100金币", text(award, R.id.tvAwardNext));

        // The report pays 50 (the server's video reward): 3150 coins are 0.315 yuan, shown cut to 0.31.
        Backend.waitFor(() -> !text(award, R.id.tvAwardCash).isEmpty());
        controller.pause().resume();
        Backend.waitFor(() -> text(award, R.id.tvAwardCash).equals("我的金币3150≈0.31元"));

        // Back is swallowed; the close icon waits for the 3 s countdown.
        assertTrue(award.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, award.findViewById(R.id.ivAwardBack).getVisibility());

        // "再领100金币" plays the video that pays the double.
        award.findViewById(R.id.tvAwardNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.waitFor(() -> "奖励金币已发放".equals(text(award, R.id.tvAwardContent)));
        controller.pause().resume();
        Backend.waitFor(() -> text(award, R.id.tvAwardCash).equals("我的金币3250≈0.32元"));

        assertEquals(View.VISIBLE, award.findViewById(R.id.ivAwardBack).getVisibility());
        award.findViewById(R.id.ivAwardBack).performClick();
        assertTrue(award.isFinishing());
    }

    /** The award screen MainFragment opens once a feed video's countdown ends: 50 coins, 100 more by video. */
    private static ActivityController<AwardActivity> feedVideoAward(MainActivity main) {
        Intent intent = new Intent(main, AwardActivity.class).putExtra("main_carrier_type", "HOMEVEDIO")
                .putExtra("main_cur_coin", 50).putExtra("main_extra_id", "100");
        return Robolectric.buildActivity(AwardActivity.class, intent).setup();
    }

    static int coins() {
        return ((ZalvebexApplication) RuntimeEnvironment.getApplication()).getLoanService().getCoinMsg()
                .toBlocking().first().getData().get("coin").getAsInt();
    }

    /** The my page as the app starts (the server's video weights and counts come in), past its new-user packet. */
    private static void startApp() throws InterruptedException {
        MainActivity main = MyFragmentTest.openMyPage();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the new-user packet's award screen
        }
    }

    /** The claim's award screen: its "领取金币" plays the video, and the server pays the claim's coins for it. */
    private void claimThroughItsVideo(Intent claim, int coin) throws Exception {
        AwardActivity award = Robolectric.buildActivity(AwardActivity.class, claim).setup().get();
        assertEquals("+" + coin + "金币", text(award, R.id.tvAwardContent));
        int before = coins();
        award.findViewById(R.id.tvAwardNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the placeholder video plays and closes
        Backend.waitFor(() -> "奖励金币已发放".equals(text(award, R.id.tvAwardContent)) && coins() == before + coin);
        assertFalse(award.isFinishing());
    }

    /** 喝水打卡: the claim's video pays the glass's 50 coins. */
    @Test
    public void aWaterClaimsButtonPlaysTheVideoThatPaysIt() throws Exception {
        startApp();
        ActivityController<WaterActivity> water = Robolectric.buildActivity(WaterActivity.class).setup();
        TextView button = water.get().findViewById(R.id.tv_water_next);
        Backend.waitFor(button::isEnabled);
        button.performClick();
        claimThroughItsVideo(EarnScreensTest.award(water.get()), 50);
    }

    /** 饭补: at a meal time the video bubbles show; a bubble's claim is paid by its video, and one bubble fewer is left. */
    @Test
    public void aMealVideoBubbleIsPaidByItsVideo() throws Exception {
        server.setNow(LocalDateTime.of(2026, 12, 17, 12, 0));
        startApp();
        ActivityController<FoodSubsidyActivity> meal = Robolectric.buildActivity(FoodSubsidyActivity.class).setup();
        View third = meal.get().findViewById(R.id.ll_water_three);
        Backend.waitFor(() -> third.getVisibility() == View.VISIBLE);
        meal.get().findViewById(R.id.tv_water_one).performClick();
        claimThroughItsVideo(EarnScreensTest.award(meal.get()), 200);
        meal.pause().resume();
        Backend.waitFor(() -> third.getVisibility() != View.VISIBLE);
    }

    /** 走路赚钱: the day's step bubbles show; a bubble's claim is paid by its video, and one bubble fewer is left. */
    @Test
    public void aWalkBubbleIsPaidByItsVideo() throws Exception {
        startApp();
        ActivityController<WalkActivity> walk = Robolectric.buildActivity(WalkActivity.class).setup();
        View third = walk.get().findViewById(R.id.ll_water_three);
        Backend.waitFor(() -> third.getVisibility() == View.VISIBLE);
        walk.get().findViewById(R.id.tv_water_one).performClick();
        claimThroughItsVideo(EarnScreensTest.award(walk.get()), 50);
        walk.pause().resume();
        Backend.waitFor(() -> third.getVisibility() != View.VISIBLE);
    }

    /**
     * 刮刮卡: Robolectric's WebView runs no page, so the test plays it: it fetches the page EraseActivity loaded from
     * the stand-in's address (which draws and pays a card) and hands the page's result to the bridge. The card's
     * award screen is doubled by its video, and the page is asked to refresh.
     */
    @Test
    public void aScratchCardIsDrawnByItsPageAndDoubledByItsVideo() throws Exception {
        startApp();
        ActivityController<EraseActivity> erase = Robolectric.buildActivity(EraseActivity.class).setup();
        WebView web = erase.get().findViewById(R.id.blEarseWebview);
        String url = shadowOf(web).getLastLoadedUrl().replaceFirst("^https?://[^/]+/ayb-api/", server.baseUrl());
        int before = coins();
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher script = Pattern.compile("'getEraseResult',(\".*?\")\\)").matcher(page);
        assertTrue(page, script.find());
        String result = JsonParser.parseString(script.group(1)).getAsString();
        int coin = JsonParser.parseString(result).getAsJsonObject().get("coin").getAsInt();
        assertEquals(before + coin, coins());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Object bridge = shadowOf(web).getJavascriptInterface("BridgeNative");
        bridge.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(bridge, "getEraseResult", result, "");
        claimThroughItsVideo(EarnScreensTest.award(erase.get()), coin);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("eraseRefresh"));
    }

    /** The super task: its video, the install of the ad's app, a trial too short, then long enough, and the claim. */
    @Test
    public void theSuperTaskRunsFromItsVideoThroughTheAppsTrialToTheClaim() throws Exception {
        CashRecordsTest.signIn(server, true, false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AwardActivity> controller = feedVideoAward(home.get());
        AwardActivity award = controller.get();
        Backend.waitFor(() -> "超级加倍领取".equals(text(award, R.id.tvAwardHigh)));

        award.findViewById(R.id.tvAwardHigh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.tapAd(); // the ad's app downloads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String pkg = "com.example.high";
        ComponentName launcher = installAdApp(pkg);

        controller.pause().resume(); // status 1: installed, never used; the button opens it
        Backend.waitFor(() -> "打开APP领取3000金币".equals(text(award, R.id.tvAwardHigh)));
        award.findViewById(R.id.tvAwardHigh).performClick();
        MyFragmentTest.started(i -> launcher.equals(i.getComponent())); // past the screens the start opened
        EarnScreensTest.used(pkg, 10);
        controller.pause().resume(); // status 2: tried too shortly
        Backend.waitFor(() -> "时间不足，打开继续体验".equals(text(award, R.id.tvAwardHigh)));
        ShadowUsageStatsManager.reset();
        EarnScreensTest.used(pkg, 31);
        controller.pause().resume(); // status 3: tried, claimable
        Backend.waitFor(() -> text(award, R.id.tvAwardHigh).startsWith("领取3000金币"));
        award.findViewById(R.id.tvAwardHigh).performClick();
        assertTrue(award.isFinishing());
        controller.destroy(); // its close resets the task, but a done one stays for its claim
        home.pause().resume();
        claimTheHighRow(home.get());
    }

    /** 高额视频 on the my page: its steps, the video, the ad app's install and a 30-second trial make the row claimable. */
    @Test
    public void theHighVideoRowRunsFromItsVideoThroughTheTrialToAPaidClaim() throws Exception {
        CashRecordsTest.signIn(server, true, false);
        EarnScreensTest.used("com.android.settings", 1); // usage access is on: the system keeps usage records
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MyFragmentTest.taskButton(home.get(), "高额视频").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick(); // 任务步骤: 开始任务
        shadowOf(Looper.getMainLooper()).idle();
        Backend.tapAd(); // the ad's app downloads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ComponentName app = installAdApp("com.example.high");
        Backend.waitFor(() -> highTaskStatus() == 3);
        home.pause().resume(); // back from the installer: status 3 styles the button white, and a tap opens the app
        MyFragmentTest.taskButton(home.get(), "高额视频", row -> row.getCurrentTextColor() == Color.WHITE).performClick();
        MyFragmentTest.started(i -> app.equals(i.getComponent())); // past the screens the start opened
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        EarnScreensTest.used("com.example.high", 31);
        home.pause().resume(); // back from the trial
        claimTheHighRow(home.get());

        // 看福利视频 afterwards pays as ever: its video opens its reward screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the task buttons' double-tap guard
        VideoAdingManager.getInstance(home.get()).initAdWeight(1, 0, 0, 0, 0, 0, 0); // Pangle only
        MyFragmentTest.taskButton(home.get(), "看福利视频").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MyFragmentTest.started(i -> "CHALLENGE_VEDIO".equals(i.getStringExtra("main_carrier_type")));
    }

    /** The ad's app installs (the device's broadcast to AppInstallService) with a launcher activity; its component. */
    private static ComponentName installAdApp(String pkg) {
        EarnScreensTest.install(pkg);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, launch);
        Robolectric.buildService(AppInstallService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The claimable 高额视频 row opens its award screen, whose report the server pays: the super task's 3000 coins. */
    private void claimTheHighRow(MainActivity main) throws Exception {
        int before = coins();
        MyFragmentTest.taskButton(main, "高额视频", row -> "领取".equals(row.getText().toString())).performClick();
        Intent claim = MyFragmentTest.started(AwardActivity.class);
        assertEquals("HIGH_ACTIVITY", claim.getStringExtra("main_carrier_type"));
        Robolectric.buildActivity(AwardActivity.class, claim).setup();
        Backend.waitFor(() -> coins() == before + 3000);
    }

    private static int highTaskStatus() {
        MyInfo info = ((ZalvebexApplication) RuntimeEnvironment.getApplication()).getLoanService()
                .getAutoUserHallBaseMsg(new HashMap<>()).toBlocking().first().getData();
        for (MyInfo.AutoListBean t : info.getAutoList()) {
            if ("APP_HiGH_ACTIVITY".equals(t.getBaseConfig().getTaskId())) return t.getOtherConfig().getStatus();
        }
        throw new AssertionError("no super task");
    }
}
