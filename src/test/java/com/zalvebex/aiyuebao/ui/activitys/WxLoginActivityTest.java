/*
 * Exercises WxLoginActivity's WeChat login button with and without the WeChat package present, its
 * agreement link, and its back handling under one channel. Login outcomes are read from the
 * UserManager singleton. Because login completes asynchronously, the waits poll through
 * Backend.waitFor. installWechat, tap, toasted, started and app come from AccountTestBase.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.common.Constant;
import com.zalvebex.aiyuebao.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxLoginActivityTest extends AccountTestBase {

    @Test
    public void wechatLoginStoresTheUserAndCloses() throws Exception {
        // The WeChat package is installed before the screen exists, so the tap takes the login
        // path.
        installWechat();
        WxLoginActivity a = Robolectric.setupActivity(WxLoginActivity.class);
        tap(a, R.id.rlLoginWx);
        Backend.waitFor(() -> UserManager.getInstance().userIsLogin());
        // The stored openid is checked only by its first character.
        assertTrue(UserManager.getInstance().getWxOpenid().startsWith("o"));
        Backend.waitFor(() -> toasted("登录成功"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutWechatNothingStartsAndTheAgreementOpensItsPage() throws Exception {
        // No package is installed here, so the tap ends in a toast and no user is stored.
        WxLoginActivity a = Robolectric.setupActivity(WxLoginActivity.class);
        tap(a, R.id.rlLoginWx);
        Backend.waitFor(() -> toasted("请先安装微信"));
        assertFalse(UserManager.getInstance().userIsLogin());

        TextView agreement = a.findViewById(R.id.tvLoginAgreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Bundle page = shadowOf(a).getNextStartedActivity().getExtras();
        // The started page receives the register URL under the web_url extra key.
        assertEquals(Constant.INSTANCE.getREGISTER_URL(), page.getString("web_url"));
    }

    @Test
    public void theShareChannelCannotBackOutOfLogin() throws Exception {
        // Edits the app's own package metadata in place, so CHANNEL_NAME is share_aiyuebao before
        // the activity is built.
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        self.applicationInfo.metaData.putString("CHANNEL_NAME", "share_aiyuebao");
        installWechat();
        WxLoginActivity a = Robolectric.setupActivity(WxLoginActivity.class);
        // Both the hardware back key and the on-screen back button are tried; neither may finish
        // the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(a, R.id.ivLoginBack);
        assertFalse(a.isFinishing());

        tap(a, R.id.rlLoginWx);
        // Under this channel, login finishes the screen and starts MainActivity.
        Backend.waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
    }
}
