/*
 * Loads one template ad through TTAdNative, renders it, and places the rendered view inside a
 * FrameLayout the caller supplies. initTTAd must run before getNativeExpressInit, because the load
 * uses the mTTAdNative that initTTAd stores. Results go back through the optional listener: the
 * filled FrameLayout when rendering succeeds, or null when loading fails. Each instance keeps only
 * the last loaded ad, which onTTAdDestroy releases.
 */
package com.zalvebex.aiyuebao.manager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.utils.LogUtil;

import java.util.List;

public class TTNativeExpressManager {
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private TTNativeExpressManagerListener tTNativeExpressManagerListener;

    public void setTTNativeExpressManagerListener(TTNativeExpressManagerListener TTNativeExpressManagerListener) {
        this.tTNativeExpressManagerListener = TTNativeExpressManagerListener;
    }

    public interface TTNativeExpressManagerListener {
        void setTtExpressView(FrameLayout frameLayout);
    }

    /**
     * Gets the ad manager from TtCsjAdManager.get(). When isQuestPermission is true it first calls
     * requestPermissionIfNecessary, then creates and stores a new TTAdNative for the application
     * context.
     */
    public TTAdNative initTTAd(boolean isQuestPermission) {
        Context context = ZalvebexApplication.getContext();
        TTAdManager ttAdManager = TtCsjAdManager.get();
        if (isQuestPermission == true) {
            TtCsjAdManager.get().requestPermissionIfNecessary(context);
        }
        // 创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(context);
        return mTTAdNative;
    }

    public void getNativeExpressInit(String codeId, FrameLayout view, float width, float height) {
        getTtNativeExpress(codeId, view, width, height);
    }

    private void getTtNativeExpress(String tId, final FrameLayout view, final float width, final float height) {
        // Asks for one ad, with deep links allowed. The express view is sized to the caller's
        // width and height, and images are accepted at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(tId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320 )
                .build();

        //load模板广告
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // A load error clears the container and reports null to the listener, the only
                // failure signal sent back.
                LogUtil.d("通用奖励 csj:TTNativeExpressManager", "onError  " + code + message);
                if (view != null) {
                    view.removeAllViews();
                }
                if (tTNativeExpressManagerListener != null) {
                    tTNativeExpressManagerListener.setTtExpressView(null);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without calling the listener, so the container
                // keeps whatever it already held.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, which matches setAdCount(1). It is stored so
                // onTTAdDestroy can release it.
                mTTAd = ads.get(0);
                mTTAd.render();
                bindAdListener(mTTAd, view);
            }
        });
    }

    public void onTTAdDestroy() {
        if (mTTAd != null) mTTAd.destroy();
    }

    private void bindAdListener(TTNativeExpressAd ad, FrameLayout frameLayout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                    if (tTNativeExpressManagerListener != null) {
                        tTNativeExpressManagerListener.setTtExpressView(frameLayout);
                    }
                }
            }
        });

        ad.getInteractionType();
    }
}
