package com.zalvebex.aiyuebao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tz.sdk.coral.ad.CoralAD;
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager;
import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.manager.DownloadApkManager;
import com.zalvebex.aiyuebao.manager.JpushManager;
import com.zalvebex.aiyuebao.manager.TrackManager;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.net.CpdService;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.aiyuebao.utils.PreferencesService;
import com.zalvebex.aiyuebao.utils.SPUtil;
import com.zalvebex.library.utils.nodoubleclick.AntiShake;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support: the backend stand-in on loopback, with LoanService, CpdService, Pangle's reward callback and
 * Coral's app download pointed at it.
 */
public final class Backend {

    private Backend() {
    }

    /**
     * Starts the stand-in; call before the app's first request. The app's process-wide singletons
     * are dropped first, and the download folder is this Application's: each test has a new
     * Application, as each run of the app has.
     */
    public static BackendServer start() throws Exception {
        for (Class<?> c : new Class<?>[]{UserManager.class, TrackManager.class, AppHttpManager.class, JpushManager.class,
                VideoAdingManager.class}) {
            field(c, "_inst").set(null, null);
        }
        field(PreferencesService.class, "mPreferencesService").set(null, null);
        field(SPUtil.class, "instance").set(null, null);
        ((Map<?, ?>) field(AntiShake.class, "lastClicks").get(null)).clear();
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        field(DownloadApkManager.class, "cachePath")
                .set(null, RuntimeEnvironment.getApplication().getExternalCacheDir() + "/Download/");
        BackendServer server = BackendServer.start();
        LoanService.Factory.baseUrl = server.baseUrl();
        CpdService.Factory.baseUrl = server.cpdBaseUrl();
        TTAdSdk.rewardCallbackUrl = server.rewardUrl();
        CoralAD.downloadUrl = server.fileUrl("coral.apk");
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Taps the placeholder ad ("广告") in the newest showing dialog that holds one, as a full-screen ad
     * stand-in shows it: a page behind (the home's sign-in loader) may open a dialog after it.
     */
    public static void tapAd() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            ArrayList<View> found = new ArrayList<>();
            shown.get(i).getWindow().getDecorView().findViewsWithText(found, "广告", View.FIND_VIEWS_WITH_TEXT);
            if (shown.get(i).isShowing() && !found.isEmpty()) {
                found.get(0).performClick();
                return;
            }
        }
        throw new AssertionError("no ad showing");
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
