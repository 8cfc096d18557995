package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest extends AccountTestBase {

    @Test
    public void theMyPageLogsAVisitorInWhereNoUserIsStored() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        Backend.waitFor(() -> !TextUtils.isEmpty(UserManager.getInstance().getUserID()));
        assertFalse(TextUtils.isEmpty(UserManager.getInstance().getTokenID()));
        assertFalse("a visitor is no login", UserManager.getInstance().userIsLogin());
    }
}
