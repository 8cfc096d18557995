package com.zalvebex.aiyuebao.ui.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.MobSDK;
import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.mvp.model.UserBean;
import com.zalvebex.library.utils.json.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import backend.BackendServer;

/** The account screens' tests: the backend stand-in, a fresh local user store, and the taps' debounce cleared. */
public abstract class AccountTestBase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MobSDK.init(app); // as the app's start does
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Stores a user as the login screens do; the stand-in gives an unknown token a visitor of its own. */
    protected static void loginAs(String token, String mobile) {
        UserManager.getInstance().saveUserInfo(JsonUtil.parseJson("{\"token\":\"" + token + "\",\"consumer\":{\"mobile\":\""
                + mobile + "\",\"idcode\":\"C" + token + "\"}}", UserBean.class));
    }

    protected void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** A tap a second after the last one, so the screens' double-tap guard lets it through. */
    protected static void tap(Activity a, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Whether a toast showed the text, as a plain toast or in ToastUtil's own view. */
    protected static boolean toasted(String msg) {
        if (ShadowToast.showedToast(msg)) {
            return true;
        }
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && viewHas(t.getView(), msg)) {
                return true;
            }
        }
        return false;
    }

    private static boolean viewHas(View v, String msg) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().contains(msg);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (viewHas(g.getChildAt(i), msg)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

}
