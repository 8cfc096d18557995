/*
 * Robolectric tests of the mobile-binding screen against the backend server that AccountTestBase
 * exposes as server. bind() logs in with a token and drives the form: it types MOBILE, asks for a
 * code, waits until the server has recorded one for that number, enters it and taps next. Both
 * tests bind the same number first as "owner" and then, after logging out, as "visitor". The
 * second binding therefore finds the number taken and opens AccountMergeActivity, and the second
 * test completes that merge by keeping the right-hand account.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest extends AccountTestBase {
    private static final String MOBILE = "13900139000";

    /** Binds MOBILE from the screen, as the user holding the token. */
    private BindMobileActivity bind(String token) throws Exception {
        loginAs(token, "");
        BindMobileActivity a = Robolectric.setupActivity(BindMobileActivity.class);
        type(a, R.id.etLoginMobile, MOBILE);
        tap(a, R.id.tvLoginSendcode);
        // The code field can only be filled once the server holds a code for MOBILE, so the test
        // reads that code from the server instead of an SMS.
        Backend.waitFor(() -> server.smsCode(MOBILE) != null);
        type(a, R.id.etLoginCode, server.smsCode(MOBILE));
        tap(a, R.id.tvLoginNext);
        return a;
    }

    /** The screen the user's binding opens. */
    private static Intent next(BindMobileActivity a) throws Exception {
        // A one-element array lets the lambda hand the intent out, since a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value found by the poll is
        // kept rather than fetched again.
        Backend.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void bindingStoresTheMobileAndAnOwnedMobileOpensTheMerge() throws Exception {
        BindMobileActivity a = bind("owner");
        // A binding for a number nobody holds ends with the screen finishing, which marks success
        // here.
        Backend.waitFor(a::isFinishing);
        assertEquals(MOBILE, UserManager.getInstance().getMobile());
        assertTrue(toasted("绑定成功"));

        // Logging out and binding the same number as another user makes the number already owned,
        // which is the case that opens the merge screen.
        UserManager.getInstance().userLogout();
        Intent merge = next(bind("visitor"));
        assertEquals(AccountMergeActivity.class.getName(), merge.getComponent().getClassName());
        assertEquals(MOBILE, merge.getStringExtra("merge_mobile"));
    }

    @Test
    public void mergeKeepsTheChosenAccount() throws Exception {
        BindMobileActivity first = bind("owner");
        Backend.waitFor(first::isFinishing);
        UserManager.getInstance().userLogout();
        // The merge screen is built from the intent the visitor's binding started, so it receives
        // merge_mobile.
        AccountMergeActivity m = Robolectric.buildActivity(AccountMergeActivity.class, next(bind("visitor"))).setup().get();
        TextView right = m.findViewById(R.id.tv_name_right);
        // The account names load after setup, so the test waits for the right-hand one before
        // choosing it.
        Backend.waitFor(() -> right.length() > 0);
        tap(m, R.id.btn_invite_right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Runs main-thread tasks posted up to six simulated seconds ahead, so anything the dialog
        // schedules with a delay has run before its confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        confirm.findViewById(R.id.dialog_btn_right).performClick();
        // The right-hand account is the owner's, so after the merge the session token becomes
        // "owner" and keeps the bound mobile.
        Backend.waitFor(() -> "owner".equals(UserManager.getInstance().getTokenID()));
        assertEquals(MOBILE, UserManager.getInstance().getMobile());
        assertEquals(MainActivity.class.getName(), started(m));
        assertTrue(m.isFinishing());
    }
}
