/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * These video settings are ignored here, while the real SDK applies them to video ads.
     */
    public void setVideoOption(VideoOption option) { }
    public void setMinVideoDuration(int seconds) { }
    public void setMaxVideoDuration(int seconds) { }

    public void loadAD() {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG)));
        } else {
            AdStandIn.post(listener::onADReceive);
        }
    }

    public void loadFullScreenAD() {
        if (AdStandIn.offline()) {
            loadAD();
        } else {
            AdStandIn.post(listener::onADReceive, listener::onVideoCached);
        }
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        dialog = AdStandIn.fullScreen(activity, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, () -> { }, listener::onADClosed);
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void destroy() {
        close();
    }
}
