/*
 * Robolectric test that the Application's start queues InitAppService. Running that service
 * installs the app's JPush notification builder and leaves DownloadApkManager able to resume a
 * partial file. Process-wide fields of PRDownloader and JPushInterface are reset by reflection
 * first, and the test waits for the service to stop itself. A loopback HTTP server that honours
 * Range headers then shows a 15,000-byte .temp file being continued rather than downloaded again.
 */
package com.zalvebex.aiyuebao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.sun.net.httpserver.HttpServer;
import com.zalvebex.aiyuebao.manager.DownloadApkManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitAppServiceTest {

    /** The Application's start hands InitAppService its intent; run, it sets up push and a downloader that resumes. */
    @Test
    public void theApplicationsStartInitializesPushAndTheDownloader() throws Exception {
        // the stand-ins are process-wide: forget what an earlier test may have set up
        set(PRDownloader.class, null, "config", PRDownloaderConfig.newBuilder().build());
        set(JPushInterface.class, null, "defaultBuilder", null);
        Application app = RuntimeEnvironment.getApplication();
        // The Application is created before the test body runs, so its startService intent is
        // already queued in the shadow.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(InitAppService.class.getName(), start.getComponent().getClassName());
        // The service is created and started with that same intent, which is how the system would
        // deliver it.
        InitAppService service = Robolectric.buildService(InitAppService.class, start).create().startCommand(0, 1).get();
        ShadowService shadow = Shadow.extract(service);
        Backend.waitFor(shadow::isStoppedBySelf); // the service stops itself once its intent is handled

        // push: JPush holds the app's notification style (the stand-in makes a registration id on
        // demand, so JpushManager's read of it would pass without the init)
        Field f = JPushInterface.class.getDeclaredField("defaultBuilder");
        f.setAccessible(true);
        BasicPushNotificationBuilder push = (BasicPushNotificationBuilder) f.get(null);
        // defaultBuilder was set to null above, so a builder carrying the app's icon and the
        // auto-cancel flag shows that the service installed it.
        assertEquals(R.mipmap.ic_launcher_main, push.statusBarDrawable);
        assertEquals(Notification.FLAG_AUTO_CANCEL, push.notificationFlags);

        // a download that stopped half-way picks up where it stopped
        byte[] apk = new byte[40_000];
        Arrays.fill(apk, (byte) 7);
        // A one-slot array lets the handler lambda hand the Range header back to the test thread.
        String[] range = {null};
        // Port 0 lets the OS choose a free port, which is read back later through getAddress.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", ex -> {
            range[0] = ex.getRequestHeaders().getFirst("Range");
            // Strips the non-digits from a header like "bytes=15000-" to get offset 15000. With no
            // header, the download starts at 0.
            int from = range[0] == null ? 0 : Integer.parseInt(range[0].replaceAll("\\D", ""));
            // A ranged request gets 206 with the remaining 25,000 bytes; any other request gets
            // 200 with all 40,000.
            ex.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            ex.getResponseBody().write(apk, from, apk.length - from);
            ex.close();
        });
        files.start();
        try {
            // cachePath is pointed at this Download folder, where the partial file is written
            // next.
            File dir = new File(app.getExternalCacheDir(), "Download");
            set(DownloadApkManager.class, DownloadApkManager.INSTANCE, "cachePath", dir.getPath() + "/");
            dir.mkdirs();
            // A .temp file holding the first 15,000 bytes plays a download that stopped part-way.
            Files.write(new File(dir, "game.apk.temp").toPath(), Arrays.copyOf(apk, 15_000));
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            DownloadApkManager.INSTANCE.downloadApk(a, "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk", "game");
            File done = new File(dir, "game.apk");
            // Once the finished file exists, the Range header shows the transfer resumed at byte
            // 15000, and the file equals all 40,000 bytes.
            Backend.waitFor(done::exists);
            assertEquals("bytes=15000-", range[0]);
            assertArrayEquals(apk, Files.readAllBytes(done.toPath()));
        } finally {
            // Stopped in finally, so the server port and the manager's downloads do not outlive a
            // failed assertion.
            files.stop(0);
            DownloadApkManager.INSTANCE.destroy();
        }
    }

    private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
