/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import adstandin.AdStandIn;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onAdFailed(AdStandIn.NO_NETWORK_MSG));
        } else {
            AdStandIn.post(listener::onVideoDownloadSuccess);
        }
    }

    public void show() {
        // Closing always reports a play scale of 1, unlike the Baidu SDK, which passes the share
        // of the video actually played.
        AdStandIn.fullScreen(context instanceof Activity ? (Activity) context : null, listener::onAdShow, listener::onAdClick,
                listener::playCompletion, () -> listener.onAdClose(1f));
    }

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClose(float playScale);
        void onAdClick();
        void onAdFailed(String reason);
        void playCompletion();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }
}
