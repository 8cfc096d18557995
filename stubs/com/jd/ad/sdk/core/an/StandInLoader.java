/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk.core.an;

import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadErrorBuilder;

import adstandin.AdStandIn;

/** Answers a load with one placeholder ad, or with an error when the slot has no placement id. */
public final class StandInLoader {
    private StandInLoader() {
    }

    public static void load(JadNativeSlot slot, JadNativeAdCallback callback) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> callback.nativeAdDidFail(null,
                    JadErrorBuilder.buildError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG)));
        } else {
            JadNativeAd ad = new JadNativeAd(slot.getSkipTime());
            AdStandIn.post(() -> callback.nativeAdDidLoad(ad));
        }
    }
}
