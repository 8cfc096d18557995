/*
 * Tests the settings screen with AccountTestBase's helpers: logging out through the switch button,
 * authorising WeChat for two accounts, showing the invite code, and clearing the cache. right
 * reads a row's right-hand text, and confirm clicks a button in the newest dialog.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AccountTestBase {

    private static String right(SettingsActivity a, int row) {
        return text(a.findViewById(row).findViewById(R.id.tv_right));
    }

    private static void confirm(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
    }

    @Test
    public void logoutClearsTheUserAndGoesToMain() {
        // In this dialog, the left button confirms. Afterwards the user is logged out with the
        // token cleared, MainActivity is started, and settings finish.
        loginAs("t1", "13700137000");
        SettingsActivity a = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_switch).getVisibility());
        tap(a, R.id.btn_switch);
        confirm(R.id.dialog_btn_left);
        assertFalse(UserManager.getInstance().userIsLogin());
        assertEquals("", UserManager.getInstance().getTokenID());
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void authorisingWechatBindsItAndAWechatOfAnotherAccountOpensTheMerge() throws Exception {
        // installWechat lets the authorise path run. Binding the first account shows the nickname
        // and stores an openid starting with "o".
        installWechat();
        loginAs("t1", "13700137000");
        SettingsActivity a = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("未授权", right(a, R.id.item_wechat));
        tap(a, R.id.item_wechat);
        Backend.waitFor(() -> "微信用户".equals(right(a, R.id.item_wechat)));
        assertTrue(toasted("微信授权成功"));
        assertTrue(UserManager.getInstance().getWxOpenid().startsWith("o"));

        // A second account that taps authorise is sent to AccountMergeActivity instead of being
        // bound.
        UserManager.getInstance().userLogout();
        loginAs("t2", "13700137001");
        SettingsActivity b = Robolectric.setupActivity(SettingsActivity.class);
        tap(b, R.id.item_wechat);
        Backend.waitFor(() -> AccountMergeActivity.class.getName().equals(started(b)));
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheInviteRowShowsTheCode() throws Exception {
        // 4096 bytes in the cache directory make the size shown non-zero before clearing.
        Files.write(new File(app.getCacheDir(), "page.html").toPath(), new byte[4096]);
        loginAs("t1", "13700137000");
        SettingsActivity a = Robolectric.setupActivity(SettingsActivity.class);
        // The invite row for account t1 reads Ct1.
        assertEquals("Ct1", right(a, R.id.item_invitedCode));
        assertNotEquals("0KB", right(a, R.id.item_cleanCache));
        tap(a, R.id.item_cleanCache);
        // Here the right button confirms, unlike logout, where it is the left. Afterwards the size
        // reads 0KB and the file is gone.
        confirm(R.id.dialog_btn_right);
        assertEquals("0KB", right(a, R.id.item_cleanCache));
        assertFalse(new File(app.getCacheDir(), "page.html").exists());
    }
}
