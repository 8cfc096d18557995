/*
 * Tests the update dialog that appears after MainActivity starts. updateDialog serves a copy of
 * the backend seed whose upgrade entry offers a newer version: it writes the seed to a temp file,
 * starts the backend with it, registers the foreground tracker and sets up the activity. It then
 * polls the shown dialogs until the one with the update button is visible. One test checks that an
 * optional update closes and binds a download service; the other checks that a forced one ignores
 * Back and stays open with its button disabled.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.ui.activitys.MainActivity;
import com.zalvebex.aiyuebao.utils.ForegroundOrBackground;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

/** The update dialog that MainActivity's resume brings up (ForegroundOrBackground, as the Application registers it). */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdatePresenterTest {
    /**
     * Set by updateDialog and stopped after each test.
     */
    private BackendServer server;

    @Before
    public void clear() {
        // The static flag is cleared so each test starts with no update marked as in progress.
        AppConfig.app_updateing = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The stand-in with a newer version on offer; forceflag 2 makes it forced. */
    private Dialog updateDialog(int forceflag) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject up = seed.getAsJsonObject("upgrade");
        up.addProperty("version", "9.9.9");
        // The literal holds a backslash followed by n, not a line break, yet the dialog text is
        // asserted below with a real line break.
        up.addProperty("updatemsg", "修复问题\\n提升体验");
        up.addProperty("url", "https://pkg.example/app.apk");
        up.addProperty("forceflag", forceflag);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The backend takes its seed path from this property when it starts. The property is
        // cleared in finally so later starts use the default seed.
        System.setProperty("backend.seed", file.getPath());
        try {
            server = Backend.start();
        } finally {
            System.clearProperty("backend.seed");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Registered by hand, as the application does, so the activity's resume reaches the
        // tracker.
        app.registerActivityLifecycleCallbacks(new ForegroundOrBackground());
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog[] dialog = {null};
        // Polls until a showing dialog holding the update button exists; the one-element array
        // lets the lambda record the match.
        Backend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(R.id.btn_du_update) != null && d.isShowing()) dialog[0] = d;
            }
            return dialog[0] != null;
        });
        assertEquals("修复问题\n提升体验", ((TextView) dialog[0].findViewById(R.id.tv_du_dialogdetails)).getText().toString());
        return dialog[0];
    }

    @Test
    public void optionalUpdateDownloadsInTheBackground() throws Exception {
        Dialog dialog = updateDialog(1);
        // With forceflag 1 the close icon stays visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_dilog_know).getVisibility());
        dialog.findViewById(R.id.btn_du_update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("正在后台更新中...", ShadowToast.getTextOfLatestToast());
        // The click closes the dialog, shows the background-update toast and binds exactly one
        // service connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void forcedUpdateCannotBeClosed() throws Exception {
        Dialog dialog = updateDialog(2);
        // With forceflag 2 the close icon is gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_dilog_know).getVisibility());
        // A full Back press, down then up, leaves the dialog showing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        View update = dialog.findViewById(R.id.btn_du_update);
        update.performClick();
        assertTrue("stays until installed", dialog.isShowing());
        // After the click the button is disabled while the dialog stays up.
        assertFalse("waits for the download", update.isEnabled());
        assertEquals("正在后台更新中...", ShadowToast.getTextOfLatestToast());
    }
}
