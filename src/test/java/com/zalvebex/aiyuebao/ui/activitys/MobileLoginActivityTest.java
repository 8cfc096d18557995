/*
 * Tests the SMS login screen. Sending a code starts a 60-second countdown on the send button. The
 * code the server issued logs the user in and opens MainActivity. A too-short number or code is
 * refused with a toast, and the back icon closes the screen.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest extends AccountTestBase {

    @Test
    public void smsLoginCountsDownThenStoresTheUserAndOpensMain() throws Exception {
        MobileLoginActivity a = Robolectric.setupActivity(MobileLoginActivity.class);
        type(a, R.id.etLoginMobile, "13800138000");
        TextView send = a.findViewById(R.id.tvLoginSendcode);
        tap(a, R.id.tvLoginSendcode);
        // Sending disables the button at 60. One second of main-looper time takes it to 59, and 59
        // more end the countdown, restoring the label and enabling the button.
        Backend.waitFor(() -> !send.isEnabled());
        assertEquals("（60）重新获取", text(send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("（59）重新获取", text(send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新获取", text(send));
        assertTrue(send.isEnabled());

        // server.smsCode gives the code the backend sent to that number.
        type(a, R.id.etLoginCode, server.smsCode("13800138000"));
        tap(a, R.id.tvLoginNext);
        Backend.waitFor(() -> UserManager.getInstance().userIsLogin());
        assertEquals("13800138000", UserManager.getInstance().getMobile());
        assertEquals(MainActivity.class.getName(), started(a));
        Backend.waitFor(() -> toasted("登录成功"));
    }

    @Test
    public void shortPhoneOrCodeIsRefusedAndTheBackIconCloses() throws Exception {
        MobileLoginActivity a = Robolectric.setupActivity(MobileLoginActivity.class);
        // Ten digits, one short of the eleven-digit number used below, so the send is refused.
        type(a, R.id.etLoginMobile, "1380013800");
        tap(a, R.id.tvLoginSendcode);
        Backend.waitFor(() -> toasted("请输入手机号"));
        type(a, R.id.etLoginMobile, "13800138000");
        // A three-digit code is refused before login.
        type(a, R.id.etLoginCode, "123");
        tap(a, R.id.tvLoginNext);
        Backend.waitFor(() -> toasted("请输入验证码"));
        // No code is stored for the valid number, since no send was made for it.
        assertNull(server.smsCode("13800138000"));
        assertFalse(UserManager.getInstance().userIsLogin());

        tap(a, R.id.iv_left_icon);
        assertTrue(a.isFinishing());
    }
}
