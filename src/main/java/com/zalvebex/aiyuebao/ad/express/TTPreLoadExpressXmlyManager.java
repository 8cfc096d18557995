/*
 * Preloads one template ad for the XMLY position and keeps it for getTtFrameLayout. The shared
 * flag AppConfig.xmlyAdFlag records a successful load, and while it is true loadTtFrameLayout
 * returns at once. The manager's listener sets the flag true when a frame arrives and false when
 * none does. onDestroy releases the manager and clears the flag, so a later call loads again.
 * Loading runs on the caller's thread, not on a worker.
 */
package com.zalvebex.aiyuebao.ad.express;

import android.content.Context;
import android.widget.FrameLayout;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.TTNativeExpressManager;
import com.zalvebex.aiyuebao.manager.TtCsjAdManager;
import com.zalvebex.aiyuebao.utils.LogUtil;

/**
 * 详情见：TTPreLoadExpressManager
 * 加载成功一次以后，就不再预加载
 */
public class TTPreLoadExpressXmlyManager {
    private static TTPreLoadExpressXmlyManager _inst;
    private TTNativeExpressManager ttNativeExpressManager;
    private FrameLayout ttFrameLayout;


    public static TTPreLoadExpressXmlyManager getInstance() {
        if (_inst == null) {
            _inst = new TTPreLoadExpressXmlyManager();
        }
        return _inst;
    }

    private TTPreLoadExpressXmlyManager(){
        init();
    }

    private void init() {
        // The previous manager is released with onTTAdDestroy before the field is replaced.
        if (ttNativeExpressManager != null) {
            ttNativeExpressManager.onTTAdDestroy();
        }
        ttNativeExpressManager = new TTNativeExpressManager();
        ttNativeExpressManager.initTTAd(false);
    }

    public void onDestroy() {
        if(ttNativeExpressManager!=null) {
            ttNativeExpressManager.onTTAdDestroy();
            ttNativeExpressManager=null;
        }
        AppConfig.xmlyAdFlag=false;
    }

    public FrameLayout getTtFrameLayout() {
        return ttFrameLayout;
    }

    public void loadTtFrameLayout() {
        // Once a load has succeeded, further calls keep the stored frame and skip the request.
        if(AppConfig.xmlyAdFlag){
            return;
        }
        init();

        Context myTreasureHuntActivity= ZalvebexApplication.getContext();

        // Cleared first, so getTtFrameLayout returns null rather than a stale ad while loading.
        ttFrameLayout=null;
        try {
            ttFrameLayout = new FrameLayout(myTreasureHuntActivity);
            ttNativeExpressManager.getNativeExpressInit(TtCsjAdManager.TT_AD_NATIVEEXPRESS_XMLY,
                   ttFrameLayout, 360, 0);
            ttNativeExpressManager.setTTNativeExpressManagerListener(frameLayout ->{
                // A null result resets the flag, so the next loadTtFrameLayout call tries again.
                if (frameLayout == null) {
                    ttFrameLayout = null;
                    AppConfig.xmlyAdFlag=false;
                    LogUtil.d("TTPreLoadExpressXmlyManager",""+AppConfig.xmlyAdFlag);
                } else {
                    try {
                        ttFrameLayout = frameLayout;
                        AppConfig.xmlyAdFlag=true;
                        LogUtil.d("TTPreLoadExpressXmlyManager",""+AppConfig.xmlyAdFlag);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ttFrameLayout = null;
                        AppConfig.xmlyAdFlag=false;
                        LogUtil.d("TTPreLoadExpressXmlyManager",""+AppConfig.xmlyAdFlag);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
