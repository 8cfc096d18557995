/* Stand-in for the Wannuosili (WN) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.wannuosili.sdk;

import adstandin.AdStandIn;

public class WNAdManager {
    WNAdManager() {
    }

    public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
        } else {
            WNRewardVideoAd ad = new WNRewardVideoAd();
            AdStandIn.post(() -> listener.onLoad(ad));
        }
    }
}
