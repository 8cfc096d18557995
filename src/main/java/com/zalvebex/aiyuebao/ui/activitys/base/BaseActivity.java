/*
 * Shared base for the app's activities: onCreate locks portrait except on API 26, makes the window
 * fullscreen for the splash and guide screens or gives the rest a transparent, light status bar,
 * optionally tints the system bar, and registers a local-broadcast receiver that finishes the
 * activity on the "package.exit" action. onDestroy unregisters that receiver, so each instance
 * registers once and unregisters once. It also implements the loading-dialog and toast callbacks,
 * with showLoading and hideLoading sharing one progressDialog field.
 */
package com.zalvebex.aiyuebao.ui.activitys.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.mvp.views.BaseView;
import com.zalvebex.aiyuebao.ui.widgets.LoadingDialog;
import com.zalvebex.aiyuebao.utils.StatusBarUtil;
import com.zalvebex.aiyuebao.utils.ToastUtil;
import com.zalvebex.library.base.BaseAppCompatActivity;
import com.zalvebex.library.net.netstatus.NetUtils;

public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {

    /**
     * Created lazily by showLoading and reset to null by hideLoading, so a show after a hide
     * builds a fresh dialog.
     */
    protected LoadingDialog progressDialog;

    /**
     * Subclasses return true to have onCreate tint the system bar with the sr_primary drawable.
     */
    protected abstract boolean isApplyKitKatTranslucency();

    @Override
    protected void getBundleExtras(Bundle extras){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕竖屏 Android 8.0 除外
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Failures in the window styling are printed and swallowed, so onCreate still reaches the
        // tint and the receiver registration.
        try {
            // Matched by simple class name only, so any subclass named SplashActivity or
            // GuideActivity, in any package, gets the fullscreen flag instead of the status-bar
            // styling.
            if (TextUtils.equals(getClass().getSimpleName(), "SplashActivity") || TextUtils.equals(getClass().getSimpleName(), "GuideActivity")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else {
                StatusBarUtil.transparencyBar(this);//将statusBar 背景设置为透明色
                StatusBarUtil.StatusBarLightMode(this);//状态栏为浅色主题
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (isApplyKitKatTranslucency()) {
            setSystemBarTintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sr_primary));
        }
        // Registered last in onCreate; onDestroy removes it before calling super.onDestroy.
        registerExitApp();
    }


    @Override
    public ZalvebexApplication getBaseApplication() {
        return (ZalvebexApplication) getApplication();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;//获取自定义目标加载视图或null
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
       showToast(getString(R.string.netfail));
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleIsBack2Left() {
        return false;
    }

    @Override
    public void showLoading(String message) {
        // Returns early when there is no window or the activity is finishing, since a dialog
        // cannot be attached to a window that is going away.
        if (null == getWindow() || isFinishing()) {
            return;
        }
        // The message is applied only when the dialog is created; calling again before hideLoading
        // reuses the open dialog and keeps its first text.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setLoadText(message);
        }
        progressDialog.show();
        // These run after show() because setProgressNoDismiss installs its key listener only when
        // the dialog is already showing.
        setProgressOnTouchOutside(false);
        setProgressNoDismiss();
    }

    public void setProgressOnTouchOutside(boolean onTouchOutside) {
        if (null != progressDialog) {
            progressDialog.setCanceledOnTouchOutside(onTouchOutside);
        }
    }

    /**
     * Consumes the Back key so it cannot close the dialog; other keys return false and keep their
     * default handling. Does nothing when no dialog is showing.
     */
    public final void setProgressNoDismiss() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;//不执行父类点击事件
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // The finally block clears the field even after the early return or an exception from
        // dismiss, so the next showLoading always creates a new dialog.
        try {
            if (null == getWindow()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(ZalvebexApplication.getContext(), msg);
        }
    }

    public Context getContext(){
        return this;
    }

    @Override
    protected void onDestroy() {
        unRegisterExitApp();
        super.onDestroy();
    }

/********************************* exit app ************************************************/
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("package.exit")) {
                finish();
            }

        }
    };

    // 注册EXITAPP广播
    private void registerExitApp() {
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("package.exit");
        exitFilter.addCategory(Intent.CATEGORY_DEFAULT);
        ZalvebexApplication.getLocalBroadcastManager().registerReceiver(mExitReceiver, exitFilter);
    }

    //取消注册EXITAPP广播
    private void unRegisterExitApp() {
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("package.exit");
        exitFilter.addCategory(Intent.CATEGORY_DEFAULT);
        ZalvebexApplication.getLocalBroadcastManager().unregisterReceiver(mExitReceiver);
    }

}
