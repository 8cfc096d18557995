package com.zalvebex.aiyuebao;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvebex.aiyuebao.net.LoanService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The app's Application: the context every class reaches statically, the backend service, the
 * "package.exit" broadcast that closes every BaseActivity, and the start-up work.
 */
public class ZalvebexApplication extends Application {

    public static Context context;

    /** The device's OAID; empty while unknown. */
    public static String OAID = "";

    private static LocalBroadcastManager localBroadcastManager;

    private LoanService loanService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    public static Context getContext() {
        return context;
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return localBroadcastManager;
    }

    public LoanService getLoanService() {
        if (loanService == null) {
            loanService = LoanService.Factory.create();
        }
        return loanService;
    }

    public Scheduler defaultSubscribeScheduler() {
        return Schedulers.io();
    }

    /** Finishes every open BaseActivity. */
    public void exitApp() {
        Intent intent = new Intent("package.exit");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        localBroadcastManager.sendBroadcast(intent);
    }

    /** Umeng analytics is a service these machines lack (stubs/): it needs no set-up here. */
    public void initUm(Context context) {
    }
}
