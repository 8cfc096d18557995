/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new StandInAds.Manager();
    /**
     * Stand-in only: the app server's reward callback, which the app's maker sets on Pangle's platform
     * (the host points it at the backend); null verifies rewards on the device.
     */
    public static volatile String rewardCallbackUrl;

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
