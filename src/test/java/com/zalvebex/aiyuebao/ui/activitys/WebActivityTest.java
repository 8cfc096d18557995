/*
 * Covers how WebActivity handles its title and URL extras. An empty URL is refused with a toast
 * and the screen closes. An ordinary URL shows its title. A URL to an .apk file on a local HTTP
 * server is downloaded behind a DownloadProgressDialog and then handed over as an install intent.
 * The test uses the app, toasted and text members inherited from AccountTestBase.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ui.widgets.DownloadProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends AccountTestBase {

    /**
     * Carries only the two extras WebActivity reads; buildActivity supplies the WebActivity
     * target.
     */
    private static Intent page(String title, String url) {
        return new Intent().putExtra(WebActivity.WEB_TITLE, title).putExtra(WebActivity.WEB_URL, url);
    }

    @Test
    public void anEmptyUrlIsRefused() throws Exception {
        WebActivity a = Robolectric.buildActivity(WebActivity.class, page("协议", "")).setup().get();
        // The toast may come from posted work, so it is polled rather than asserted at once.
        Backend.waitFor(() -> toasted("获取URL地址失败"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPageShowsItsTitle() {
        // Only the title view and the open state are checked, so the page's content plays no part.
        WebActivity a = Robolectric.buildActivity(WebActivity.class, page("服务协议", "https://example.org/p.html")).setup().get();
        assertEquals("服务协议", text(a.findViewById(R.id.tv_activity_title)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void anApkIsDownloadedWithProgressThenOfferedForInstall() throws Exception {
        // 64 KiB of zero bytes, sent with a fixed Content-Length of 65536.
        byte[] apk = new byte[64 * 1024];
        // Port 0 lets the system pick a free loopback port, which is read back through
        // getAddress().
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        files.start();
        try {
            // Install requests are marked as permitted before the activity is built.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk";
            WebActivity a = Robolectric.buildActivity(WebActivity.class, page("", url)).setup().get();
            // The progress dialog must already be the latest dialog when setup() returns.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof DownloadProgressDialog);
            Intent[] install = new Intent[1];
            // The one-element array lets the lambda store the polled intent for the assertions
            // after the wait.
            Backend.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            // By the time the install intent is started, the progress dialog must be dismissed.
            assertFalse(progress.isShowing());
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            // stop(0) shuts the server down without a grace period, and runs even when an
            // assertion failed.
            files.stop(0);
        }
    }
}
