package com.zalvebex.aiyuebao;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hjq.toast.ToastUtils;
import com.zalvebex.aiyuebao.ad.banner.BannerManager;
import com.zalvebex.aiyuebao.manager.KsManager;
import com.zalvebex.aiyuebao.manager.MhManager;
import com.zalvebex.aiyuebao.manager.TtCsjAdManager;
import com.zalvebex.aiyuebao.manager.TzManager;
import com.zalvebex.aiyuebao.manager.WnManager;
import com.zalvebex.aiyuebao.manager.YlVideoManager;
import com.zalvebex.aiyuebao.manager.YlhAdManager;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.aiyuebao.utils.ForegroundOrBackground;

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
        ToastUtils.init(this);
        ForegroundOrBackground.init(this);
        InitAppService.Companion.start(this);
        // the SDKs that the managers wrap (ads, short video)
        TtCsjAdManager.init(this);
        BannerManager.INSTANCE.init();
        YlhAdManager.INSTANCE.initYlhAd(this);
        KsManager.INSTANCE.initKs(this);
        WnManager.INSTANCE.initWn(this);
        MhManager.INSTANCE.initMh(this);
        TzManager.INSTANCE.initTz(this);
        YlVideoManager.INSTANCE.init(this);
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
