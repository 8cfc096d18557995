/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import adstandin.AdStandIn;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    /**
     * volumeOn is ignored here, though the real SDK plays muted when it is false.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onError(new AdError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG)));
            return;
        }
        shown = false;
        // The expiry is fixed at 30 minutes after loading, while the real SDK sets it per ad.
        expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
        AdStandIn.post(listener::onADLoad, listener::onVideoCached);
    }

    public void showAD() {
        shown = true;
        AdStandIn.fullScreen(context instanceof Activity ? (Activity) context : null, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
        }, listener::onADClose);
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
