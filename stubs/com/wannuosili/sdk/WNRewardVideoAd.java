/* Stand-in for the Wannuosili (WN) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.wannuosili.sdk;

import android.app.Activity;

import adstandin.AdStandIn;

public class WNRewardVideoAd {
    private InteractionListener listener;

    WNRewardVideoAd() {
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** 5 would be an app-download ad; the placeholder is a plain video ad. */
    public int getType() {
        return 1;
    }

    public void setDownloadListener(WNAdDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        AdStandIn.fullScreen(activity, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onAdClick();
        }, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                // In this stub the reward check always passes true, an amount of 1 and a fixed
                // name, whatever the slot, rather than a result the ad service reports.
                listener.onRewardVerify(true, 1, "金币");
            }
        }, () -> {
            if (listener != null) listener.onAdClose();
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onVideoComplete();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
