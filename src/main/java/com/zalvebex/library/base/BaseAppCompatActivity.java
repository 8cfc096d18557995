/*
 * Template activity that subclasses complete through abstract hooks. onCreate passes on the intent
 * extras, sets the layout, registers a connectivity receiver and then calls initViewsAndEvents, so
 * the views exist before that hook runs. onDestroy unregisters the receiver. finish chooses an
 * exit animation using the same toggles that choose the entry fade. The readyGo helpers start
 * other activities, with or without a bundle.
 */
package com.zalvebex.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvebex.library.net.netstatus.NetUtils;

/**
 * Template activity: lays out getContentViewLayoutID(), hands the extras on, runs
 * initViewsAndEvents(), applies the transition mode, and reports network changes.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public enum TransitionMode {
        BOTTOM, SCALE
    }

    protected Context mContext;

    /**
     * Runs on each connectivity broadcast. It asks NetUtils for the current state instead of
     * reading the intent, and forwards the result to onNetworkConnected or onNetworkDisConnected.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isNetworkConnected(context)) {
                onNetworkConnected(NetUtils.getAPNType(context));
            } else {
                onNetworkDisConnected();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. The transition mode only has to be non-null: BOTTOM and
        // SCALE both give the same fade-in.
        if (toggleOverridePendingTransition() && getOverridePendingTransitionMode() != null) {
            overridePendingTransition(android.R.anim.fade_in, 0);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Called only when the intent carries extras, and before the layout is set, so this
            // hook cannot touch views.
            getBundleExtras(extras);
        }
        // A layout ID of 0 skips setContentView.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        // Registered here and unregistered in onDestroy. Keep the two calls paired: unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide has priority. When toggleIsBack2Left and the fade toggle are both true, the
        // slide-left animation is used.
        if (toggleIsBack2Left()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (toggleOverridePendingTransition() && getOverridePendingTransitionMode() != null) {
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    protected void setSystemBarTintDrawable(Drawable tintDrawable) {
        // Only a ColorDrawable's color is applied; any other kind of drawable is ignored.
        if (tintDrawable instanceof ColorDrawable) {
            getWindow().setStatusBarColor(((ColorDrawable) tintDrawable).getColor());
        }
    }

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        // The current activity closes right after the next one is started, and the exit animation
        // follows finish's rules.
        finish();
    }

    /** Says which permission is missing and offers the app's system settings page. */
    public void showMissingPermissionDialog(String permission) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少" + permission + "权限，请点击\"设置\"-\"权限\"打开所需权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", (dialog, which) -> startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()))))
                .show();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract View getLoadingTargetView();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();

    protected abstract boolean toggleIsBack2Left();
}
