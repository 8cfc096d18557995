/*
 * Exercises the reward screens (meal, walk, water, morning clock-in and the app-trial task lists)
 * against a BackendServer started for each test, with a visitor account logged in before each one.
 * Most tests press a screen's button, wait for the AwardActivity intent it starts, and read its
 * carrier type and coin through coin. They then pause and resume the screen to see the backend's
 * new state. started and award drain Robolectric's queue of started activities. used and install
 * fake the phone's usage records and installed packages, which the trial tasks read. The AppConfig
 * fields changed here are static and process-wide, which is why setUp and tearDown set them.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.service.AppInstallService;
import com.zalvebex.aiyuebao.ui.fragment.MyFragmentTest;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The earning screens opened from the "my" page's grid, each against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EarnScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Logs in a visitor through the app's own LoanService with a fixed device name and saves
        // the returned user, so every screen calls the backend as a logged-in account.
        Map<String, Object> vo = new HashMap<>();
        vo.put("device", "earn-test");
        vo.put("shumeiId", "");
        ZalvebexApplication app = (ZalvebexApplication) RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveUserInfo(app.getLoanService().visitorlogin(vo).toBlocking().first().getData());
        // Every test starts with the used-app tab off. Only the used-app test turns it on.
        AppConfig.useAppCpdModelShow = false;
    }

    @After
    public void tearDown() {
        // These counts are static and outlive a test, so the zeros set by the morning test are put
        // back to 5 here.
        AppConfig.ylhAdCount = AppConfig.csjVideoAdCount = AppConfig.wnVideoAdCount = AppConfig.csjFullVedioAdCount = 5;
        server.stop();
    }

    /**
     * The next screen of that class the activity started, passing over the others (such as the splash ad the
     * app shows on coming back to the foreground); null if none.
     */
    public static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so screens passed over here are
        // gone for later calls. Intents with no component, which are implicit ones, are skipped
        // too.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for the award screen the activity opens. */
    public static Intent award(Activity activity) throws InterruptedException {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals. Each poll idles the main looper by 200 ms so that posted or
        // delayed work can start the award screen.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = started(activity, AwardActivity.class)) != null;
        });
        return next[0];
    }

    /** An award screen's carrier type and coin. */
    public static String coin(Intent award) {
        // A missing coin extra reads as -1, so an award without one shows as, say, "EATMEAL -1"
        // instead of failing here.
        return award.getStringExtra("main_carrier_type") + " " + award.getIntExtra("main_cur_coin", -1);
    }

    @Test
    public void mealClaimedThroughTheAwardScreenLeavesItsButtonDisabled() throws Exception {
        // Fixes the server clock at noon, so whether the meal button is enabled does not depend on
        // the real time of day.
        server.setNow(LocalDateTime.of(2026, 12, 17, 12, 0));
        ActivityController<FoodSubsidyActivity> meal = Robolectric.buildActivity(FoodSubsidyActivity.class).setup();
        TextView button = meal.get().findViewById(R.id.tv_water_next);
        Backend.waitFor(button::isEnabled);
        button.performClick();
        Intent claim = award(meal.get());
        assertEquals("EATMEAL 500", coin(claim));

        // The award screen reports the claim; back on the meal screen the slot is spent.
        Robolectric.buildActivity(AwardActivity.class, claim).setup();
        // Setting up the AwardActivity with the claim intent is what posts the claim. The pause
        // and resume then reload the meal screen, whose button reads already claimed and is
        // disabled.
        meal.pause().resume();
        Backend.waitFor(() -> "已领取".contentEquals(button.getText()));
        assertFalse(button.isEnabled());
    }

    @Test
    public void walkButtonPaysTheReachedStepTargetsOnce() throws Exception {
        ActivityController<WalkActivity> walk = Robolectric.buildActivity(WalkActivity.class).setup();
        TextView button = walk.get().findViewById(R.id.tv_water_next);
        // The steps start at zero, so the first target is 1000 steps away.
        Backend.waitFor(() -> "再走1000步".contentEquals(button.getText()));
        // 25 minutes at 100 steps a minute gives 2500 steps, so the button offers 200 coins for
        // the targets reached.
        server.advance(Duration.ofMinutes(25)); // the server's pace: 100 steps a minute
        walk.pause().resume();
        Backend.waitFor(() -> "领取200金币".contentEquals(button.getText()));
        assertTrue(button.isEnabled());
        assertEquals("2500", ((TextView) walk.get().findViewById(R.id.tv_step)).getText().toString());

        button.performClick();
        assertEquals("WALK 200", coin(award(walk.get())));
        walk.pause().resume();
        // After the claim, the next target is 3000 steps, 500 beyond 2500. The button stays
        // disabled until that target is reached.
        Backend.waitFor(() -> "再走500步".contentEquals(button.getText()));
        assertFalse(button.isEnabled());
    }

    @Test
    public void waterButtonCreditsThenTheNextGlassWaitsForItsTime() throws Exception {
        ActivityController<WaterActivity> water = Robolectric.buildActivity(WaterActivity.class).setup();
        TextView button = water.get().findViewById(R.id.tv_water_next);
        TextView drunk = water.get().findViewById(R.id.tv_water_drink);
        Backend.waitFor(() -> button.isEnabled() && "喝水领金币".contentEquals(button.getText()));

        button.performClick();
        // One glass adds 250 ml toward the 2000 ml goal. The next glass is not yet due, so the
        // button returns to the clock-in label, disabled.
        assertEquals("HOMEWATER 50", coin(award(water.get())));
        water.pause().resume();
        Backend.waitFor(() -> "250/2000ml".contentEquals(drunk.getText()));
        assertFalse(button.isEnabled());
        assertEquals("喝水打卡", button.getText().toString());
    }

    @Test
    public void morningClockInRefusesOnceTheDaysVideosAreSpent() throws Exception {
        // An early-morning server time, so the clock-in button becomes enabled and the streak
        // reads one day.
        server.setNow(LocalDateTime.of(2026, 12, 17, 6, 30));
        ActivityController<MorningClockActivity> morning = Robolectric.buildActivity(MorningClockActivity.class).setup();
        TextView button = morning.get().findViewById(R.id.tvMorningClockClick);
        Backend.waitFor(button::isEnabled);
        assertEquals("打卡领金币    已连续打卡1天",
                ((TextView) morning.get().findViewById(R.id.tvMorningClockDay)).getText().toString());

        // The hall reports every video source spent for today.
        AppConfig.ylhAdCount = AppConfig.csjVideoAdCount = AppConfig.wnVideoAdCount = AppConfig.csjFullVedioAdCount = 0;
        AppConfig.flVideoAdCount = AppConfig.shVideoAdCount = AppConfig.ksVideoAdCount = 0;
        // With all seven video-source counts at zero, the click refuses with a toast and starts no
        // award screen.
        button.performClick();
        Backend.waitFor(() -> "今日视频已看完，请明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // started returns null only after it has drained every intent the screen started.
        assertNull(started(morning.get(), AwardActivity.class));
    }

    /** The phone's usage record: the package was in the foreground for so many seconds lately. */
    static void used(String pkg, int seconds) {
        long now = System.currentTimeMillis(); // the wall clock, as AppUtil reads it
        UsageStatsManager usage = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        // Adds one record spanning the last second, whose foreground total is seconds times 1000
        // ms. Records stay until ShadowUsageStatsManager.reset clears them.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 1000).setLastTimeStamp(now)
                .setTotalTimeInForeground(seconds * 1000L).build());
    }

    static void install(String pkg) {
        // Registers the package with the shadow package manager, with the same name in its
        // ApplicationInfo, so lookups for it find an installed app.
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Taps the button of the task row titled so, once the list shows it. */
    private static void tapTask(View page, String title) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.recy_task);
        View[] row = new View[1];
        Backend.waitFor(() -> {
            // Each poll idles the main looper 100 ms so the list can bind its rows. Only rows
            // currently laid out are searched, and the first one with that title is kept.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (row[0] == null && title.contentEquals(((TextView) child.findViewById(R.id.item_tv_title)).getText())) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.item_btn_submit).performClick();
    }

    @Test
    public void downloadTaskPaysOnlyOnceTheInstalledAppWasTriedLongEnough() throws Exception {
        used("android", 0); // usage access granted: the system already keeps some record
        ActivityController<TaskCpdActivity> tasks = Robolectric.buildActivity(TaskCpdActivity.class).setup();
        tapTask(tasks.get().getWindow().getDecorView(), "下载试玩领金币");
        // The dialog's download button starts the trial for the app that is installed next.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_download).performClick();

        // The system installs the app; AppInstallService passes the news on.
        install("com.example.trial");
        // The service is created before the broadcast is sent, and the idle delivers that
        // broadcast on the main looper.
        Robolectric.buildService(AppInstallService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.trial")));
        shadowOf(Looper.getMainLooper()).idle();

        // Back after ten seconds: too short, said once with a coinless award screen.
        used("com.example.trial", 10);
        // Ten seconds falls short. The first resume opens an award screen with 0 coins, and the
        // second resume opens none, so the notice is given only once.
        tasks.pause().resume();
        assertEquals("CPD 0", coin(award(tasks.get())));
        tasks.pause().resume();
        assertNull(started(tasks.get(), AwardActivity.class));

        // Back from a minute in the app: the task can be claimed.
        ShadowUsageStatsManager.reset();
        used("android", 0);
        used("com.example.trial", 60);
        tasks.pause().resume();
        tapTask(tasks.get().getWindow().getDecorView(), "下载试玩领金币");
        // Sixty seconds is enough. Tapping the row again opens a 300-coin award of type CPD_SYD,
        // and the task screen closes.
        assertEquals("CPD_SYD 300", coin(award(tasks.get())));
        assertTrue(tasks.get().isFinishing());
    }

    @Test
    public void coralRowDownloadsItsAppAndPaysItsTrial() throws Exception {
        used("android", 0);
        // The user has allowed installs from this app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ActivityController<TaskCpdActivity> tasks = Robolectric.buildActivity(TaskCpdActivity.class).setup();
        tapTask(tasks.get().getWindow().getDecorView(), "广告");
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_container).performClick(); // 立即下载 lies in the ad

        // The ad's app downloads from the stand-in and the installer is asked for it.
        Intent apk = MyFragmentTest.started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        // The package name is the APK's file name, taken from the download URI's last path segment
        // with ".apk" removed.
        String pkg = apk.getData().getLastPathSegment().replace(".apk", "");
        install(pkg);
        Robolectric.buildService(AppInstallService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();

        // After a minute of use, the row pays 300 coins. The balance rises only once an
        // AwardActivity built from that intent reports the claim.
        used(pkg, 60);
        tasks.pause().resume();
        tapTask(tasks.get().getWindow().getDecorView(), "广告");
        Intent claim = award(tasks.get());
        assertEquals("CPD 300", coin(claim));
        int before = AwardActivityTest.coins();
        Robolectric.buildActivity(AwardActivity.class, claim).setup();
        Backend.waitFor(() -> AwardActivityTest.coins() == before + 300);
    }

    @Test
    public void usedAppTabPaysAnInstalledAppOnceItWasUsedLongEnough() throws Exception {
        AppConfig.useAppCpdModelShow = true; // as the start's config turns the tab on
        install("com.android.calculator2");
        used("android", 0);
        ActivityController<TaskCpdActivity> tasks = Robolectric.buildActivity(TaskCpdActivity.class).setup();
        // selectTwoFragment switches to the used-apps page. Its view is found by scanning the
        // attached fragments for TaskCpdHistoryFragment.
        tasks.get().selectTwoFragment();
        View page = null;
        for (androidx.fragment.app.Fragment f : tasks.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zalvebex.aiyuebao.ui.fragment.TaskCpdHistoryFragment) {
                page = f.requireView();
            }
        }
        // The first tap on the installed app starts its trial. The second tap, after 60 seconds of
        // use, claims it: 200 coins of type CPD_USEAPP, carrying the aid ua1.
        tapTask(page, "计算器");
        used("com.android.calculator2", 60);
        tasks.pause().resume();
        tapTask(page, "计算器");
        Intent used = award(tasks.get());
        assertEquals("CPD_USEAPP 200 ua1", coin(used) + " " + used.getStringExtra("main_aid"));
    }

    @Test
    public void taskPageBackAsksBeforeLeaving() {
        ActivityController<TaskCpdActivity> tasks = Robolectric.buildActivity(TaskCpdActivity.class).setup();
        // Back only opens a confirm dialog. Its right button is what closes the screen.
        tasks.get().onBackPressed();
        assertFalse(tasks.get().isFinishing());
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right);
        dialog.performClick();
        assertTrue(tasks.get().isFinishing());
    }
}
