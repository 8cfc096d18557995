/*
 * Loads an award template ad into a FrameLayout supplied by the caller and reports success to one
 * TTADLoadSuccessListener. Each load destroys the current manager and creates a new one before
 * asking it to fill the frame with a computed width. Unlike the other preload managers, it keeps
 * no view itself: the loaded frame goes only to the listener. Set the listener before loading,
 * because the callback reads the field when it fires.
 */
package com.zalvebex.aiyuebao.ad.express;

import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.manager.TTNativeExpressManager;
import com.zalvebex.aiyuebao.manager.TtCsjAdManager;

public class TTPreLoadExpressManager {
    private static TTPreLoadExpressManager _inst;
    private TTNativeExpressManager ttNativeExpressManager;

    private TTADLoadSuccessListener mADLoadSuccessListener;
    public static TTPreLoadExpressManager getInstance() {
        if (_inst == null) {
            _inst = new TTPreLoadExpressManager();
        }
        return _inst;
    }

    private void init() {
        ttNativeExpressManager = new TTNativeExpressManager();
        ttNativeExpressManager.initTTAd(false);
    }

    public void onDestroy() {
        if(ttNativeExpressManager!=null) {
            ttNativeExpressManager.onTTAdDestroy();
            ttNativeExpressManager=null;
        }
    }

    public void setListener(TTADLoadSuccessListener listener){
        mADLoadSuccessListener=listener;
    }


    /**
     * Converts the screen width minus about 50dp into dp. At density 2 and 1080px: padding 100.5,
     * 979.5px, then 979.5 / 2 + 0.5 = 490.25.
     */
    private float getViewWidth() {//不能全屏 应该要有预留的空间
        DisplayMetrics dm = ZalvebexApplication.getContext().getResources().getDisplayMetrics();
        float density = dm.density;
        float padding = 50.0f * density + 0.5f;
        float adViewWidth= dm.widthPixels-padding;
        return adViewWidth / density + 0.5f;
    }



    public void loadTtFrameLayout(FrameLayout frameLayout) {
        // The old manager is destroyed and replaced on every call, so each load starts from a new
        // manager.
        onDestroy();
        init();
        try {
            ttNativeExpressManager.getNativeExpressInit(TtCsjAdManager.TT_AD_NATIVEEXPRESS_AWARD,
                    frameLayout, getViewWidth(), 0);
            ttNativeExpressManager.setTTNativeExpressManagerListener(frameLayout1 ->{
                try {
                    // A null frame or a missing listener is ignored without any callback, so the
                    // caller gets no failure notice.
                    if (frameLayout1 != null && mADLoadSuccessListener!=null) {
                        mADLoadSuccessListener.onTTAdLoadSuc(frameLayout1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
