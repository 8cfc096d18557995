/*
 * Runs UpdateService against a local HTTP server serving a 100,000-byte file and checks the whole
 * path. The bound listener must get progress ending at 100 and then a finish call. The bytes must
 * land in the external cache's Download folder under the given app name, and an install view
 * intent must be started. The test sleeps and idles the main looper in turns so that posted
 * callbacks run.
 */
package com.zalvebex.aiyuebao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    /**
     * Created by the test and stopped afterwards only if it was set.
     */
    private HttpServer server;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots it parsed, with an earlier test's folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // FileProvider's private static cache is reached by reflection; clearing it makes the next
        // URI lookup parse the roots again for this test's application.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void boundServiceDownloadsWithProgressThenOpensTheInstaller() throws Exception {
        byte[] apk = new byte[100_000];
        // A repeating 256-byte pattern rather than zeros, so missing or shifted data shows up in
        // the byte comparison.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UpdateService.class)
                .putExtra("path", "http://localhost:" + server.getAddress().getPort() + "/app.apk")
                .putExtra("app_name", "com.zalvebex.aiyuebao");
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
        List<Integer> progress = new ArrayList<>();
        boolean[] finished = {false};
        // onBind is called directly, and the binder returns the service so the test can attach its
        // progress listener.
        UpdateService.UpdateBinder binder = (UpdateService.UpdateBinder) service.onBind(intent);
        binder.getService().setUpdateNotification(new UpdateService.UpdateNotification() {
            @Override
            public void updateProgress(int p) {
                progress.add(p);
            }

            @Override
            public void finishProgress() {
                finished[0] = true;
            }
        });
        // At most 500 rounds of 10 ms, about five seconds, each idling the main looper so posted
        // progress and finish calls run.
        for (int i = 0; i < 500 && !finished[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("download finished", finished[0]);
        // Only the last progress report is checked, and it must be 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        File file = new File(new File(app.getExternalCacheDir(), "Download"), "com.zalvebex.aiyuebao.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The finished download starts an ACTION_VIEW with the package-archive MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("installer opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
