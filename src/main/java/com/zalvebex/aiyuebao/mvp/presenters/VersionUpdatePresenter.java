/*
 * Asks the server whether a newer app version exists and, when one is offered, shows a dialog that
 * can download and install it. updateVersion sends the platform and the current version name. A
 * 200 reply with data goes to getUpdateVersion, which builds the dialog in urlUpdateApp from the
 * first upgrade entry and the forceUpgrade flag. The static AppConfig.app_updateing flag blocks
 * further dialogs while it is true. The update button calls updateApp, which either opens the
 * address in another app or binds UpdateService, whose callbacks through conn drive the dialog's
 * progress bar and button. dispose drops the held references and cancels a pending check.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.Version;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.aiyuebao.service.UpdateService;
import com.zalvebex.aiyuebao.utils.ToastUtil;
import com.zalvebex.library.net.neterror.BaseSubscriber;
import com.zalvebex.library.net.neterror.Throwable;
import com.zalvebex.library.utils.AppUtils;
import com.zalvebex.library.utils.CommonUtils;
import com.zalvebex.library.utils.ConstantUtil;

import java.util.HashMap;
import java.util.LinkedList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VersionUpdatePresenter {
    /**
     * These are set by updateVersion and cleared by dispose. The private helpers return early when
     * activity or loanApplication is null.
     */
    private ZalvebexApplication loanApplication;
    private LoanService loanService;
    private Subscription subscription;
    private Activity activity;
    private String version;
    /**
     * The most recently built dialog; updateVersion sends no request while it is showing.
     */
    private AlertDialog dialogDetails;
    /**
     * Stays null until conn receives the service binding.
     */
    private UpdateService mUpdateService;
    /**
     * Shared by the dialog built in urlUpdateApp and the download callbacks in conn, which move
     * the bar and re-enable the button.
     */
    ProgressBar pbDuUpdating;
    Button btnDuUpdate;

    public void updateVersion(Activity activity1) {
        if (activity1 == null) return;
        this.activity = activity1;

        loanApplication = (ZalvebexApplication) activity1.getApplication();
        version = ConstantUtil.getVersionName(loanApplication);
        // An already visible dialog stops the method here, before any request is sent, although
        // activity, loanApplication and version have already been updated.
        if (dialogDetails != null && dialogDetails.isShowing()) {
            return;
        }
        loanApplication = (ZalvebexApplication) activity1.getApplication();
        loanService = loanApplication.getLoanService();

        HashMap<String, Object> vo = new HashMap<>();
        vo.put("platform", "android");
        vo.put("version", version);
        subscription = loanService.checkUpgrade(vo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(loanApplication.defaultSubscribeScheduler())
                .subscribe(new BaseSubscriber<BaseResponse<Version>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<Version> versionBaseResponse) {
                        // Checks the activity passed to this call, so a reply that arrives after
                        // it began finishing is ignored.
                        if (activity1.isFinishing()) return;

                        int code = versionBaseResponse.getStatus();
                        if (code == 200) {

                            Version content = versionBaseResponse.getData();
                            if(content!=null){
                                getUpdateVersion(content);
                            }
                        }


                    }
                });
    }

    private void getUpdateVersion(Version content) {

        LinkedList<Version.UpgradesBean> listupdate = content.getUpgrades();

        // While app_updateing is true no further dialog is built. A null or empty upgrade list
        // also shows nothing.
        if(AppConfig.app_updateing){
            return;
        }
        if(listupdate==null||listupdate.isEmpty()){
            return;
        }
        // Only the first upgrade entry is used, and forceUpgrade comes from the outer Version
        // rather than from the entry. granted is passed as true, so the entry's own url becomes
        // the download address.
        Version.UpgradesBean nextInfo = listupdate.getFirst();
        boolean forceUpgrade = content.isForceUpgrade();

        urlUpdateApp(nextInfo,forceUpgrade,true);
        // The flag is set once the dialog is shown. Only the update button of the optional dialog
        // clears it; closing through ivDilogKnow leaves it true.
        AppConfig.app_updateing = true  ;

    }

    /**
     * 弹出更新对话框，下载最新版app
     */
    private void urlUpdateApp(Version.UpgradesBean bean, boolean forceUpgrade, boolean granted) {
        if (activity == null) return;
        String msg = bean.getUpdatemsg();
        // An empty message falls back to a fixed notice. Otherwise each two-character backslash-n
        // sequence becomes a real line break, so server text a\nb with a literal backslash shows
        // as two lines.
        if (TextUtils.isEmpty(msg)) {
            msg = "请更新至最新版本，以便我们为您提供更良好的体验";
        } else {
            msg = msg.replace("\\n", "\n");
        }
        String appFileUrl;

        // When granted is false, a fixed package address replaces the entry's url.
        if (granted) {
            appFileUrl = bean.getUrl();
        } else {
            appFileUrl = "https://pkg-host.example/pkg/app.apk";
        }

        final String finalAppFileUrl = appFileUrl;
        View v_details = View.inflate(activity, R.layout.view_dialog_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.notice_dialog);
        dialogDetails = builder.create();
        dialogDetails.setView(v_details);
        pbDuUpdating = v_details.findViewById(R.id.pb_du_updating);
        TextView tvDuDialogdetails = v_details.findViewById(R.id.tv_du_dialogdetails);
        btnDuUpdate = v_details.findViewById(R.id.btn_du_update);
        ImageView ivDilogKnow = v_details.findViewById(R.id.iv_dilog_know);
        tvDuDialogdetails.setMovementMethod(new ScrollingMovementMethod());
        tvDuDialogdetails.setText(msg);
        // Optional upgrade: ivDilogKnow only dismisses the dialog. The update button dismisses it,
        // clears app_updateing and starts the download if CommonUtils.isUrl accepts the address;
        // otherwise it shows an error toast.
        if (!forceUpgrade) {
            btnDuUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogDetails != null && dialogDetails.isShowing()) {
                        dialogDetails.dismiss();
                        AppConfig.app_updateing = false  ;
                    }

                    boolean url = CommonUtils.isUrl(finalAppFileUrl);
                    if (url) {
                        updateApp(finalAppFileUrl, granted);
                    } else {
                        ToastUtil.show(loanApplication.getApplicationContext(), "升级地址有误，请联系管理员！");
                    }

                }
            });
            ivDilogKnow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialogDetails != null && dialogDetails.isShowing()) {

                        dialogDetails.dismiss();
                    }
                }
            });


        } else {
            // Forced upgrade: ivDilogKnow is hidden, and neither an outside touch nor the back key
            // closes the dialog. The update button first starts the download and, after
            // finishProgress relabels it, installs.
            ivDilogKnow.setVisibility(View.GONE);

            btnDuUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label set by finishProgress decides between install and download.
                    // Without a bound service, install shows a failure toast and ends the process
                    // with System.exit(0).
                    if (TextUtils.equals(btnDuUpdate.getText(), "立即安装")) {

                        if (mUpdateService != null) {
                            mUpdateService.autoInstallApk();
                        } else {
                            ToastUtil.show(loanApplication.getApplicationContext(), "安装失败！");
                            System.exit(0);
                        }
                    } else {
                        boolean url = CommonUtils.isUrl(finalAppFileUrl);
                        if (url) {
                            updateApp(finalAppFileUrl, granted);
                            // Disabling the button stops repeated starts during the download.
                            // updateProgress at 100 or finishProgress enables it again.
                            if (granted) {
                                btnDuUpdate.setEnabled(false);
                            }
                        } else {
                            ToastUtil.show(loanApplication.getApplicationContext(), "升级地址有误，请联系管理员！");
                        }
                    }

                }
            });
            dialogDetails.setCanceledOnTouchOutside(false);
            dialogDetails.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key so the forced dialog stays open; other
                    // keys are handled as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        dialogDetails.show();


    }

    /**
     * Receives UpdateService after updateApp binds it and registers the progress callbacks; the
     * disconnect callback does nothing.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to UpdateService.UpdateBinder, so it must come from that service.
            mUpdateService = ((UpdateService.UpdateBinder) service).getService();
            mUpdateService.setUpdateNotification(new UpdateService.UpdateNotification() {
                @Override
                public void updateProgress(int progress) {
                    if (pbDuUpdating != null) {
                        pbDuUpdating.setProgress(progress);
                        if (btnDuUpdate!=null && progress == 100) {
                            btnDuUpdate.setEnabled(true);
                        }
                    }
                }

                @Override
                public void finishProgress() {
                    if (btnDuUpdate != null) {
                        btnDuUpdate.setEnabled(true);
                        btnDuUpdate.setText("立即安装");
                    }
                }
            });

        }
    };

    private void updateApp(String appFileUrl, boolean granted) {
        if (loanApplication == null) return;
        if (activity == null) return;
        // Not granted: the address is opened with an ACTION_VIEW intent so another app handles the
        // download.
        if (!granted) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(appFileUrl));
            activity.startActivity(intent);
        } else {
            // If UpdateService is already running, checked by its class name under the app
            // package, the user only gets a toast. Otherwise the service is bound with
            // BIND_AUTO_CREATE, which creates it, and receives the address as path and a fixed
            // app_name.
            if (AppUtils.isServiceRunning(loanApplication, loanApplication.getPackageName() + ".service.UpdateService")) {
                ToastUtil.show(ZalvebexApplication.getContext(), "app正在后台下载，可以在通知栏中查看下载进度");
            } else {
                Context applicationContext = loanApplication.getApplicationContext();
                Intent updateIntent = new Intent(applicationContext, UpdateService.class);
                updateIntent.putExtra("path", appFileUrl);
                updateIntent.putExtra("app_name", "com.zalvebex.aiyuebao");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.bindService(updateIntent, conn, Context.BIND_AUTO_CREATE);
                ToastUtil.show(ZalvebexApplication.getContext(), "正在后台更新中...");

            }
        }
    }

    /**
     * Clears the views and references and cancels the version check if it is still pending.
     * Afterwards updateApp and urlUpdateApp return early until updateVersion runs again.
     */
    public void dispose() {
        dialogDetails = null;
        pbDuUpdating = null;
        btnDuUpdate = null;
        loanService = null;
        activity = null;
        loanApplication = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
