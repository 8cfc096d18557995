/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk;

import android.app.Activity;

import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.core.an.StandInLoader;
import com.jd.ad.sdk.model.JadNativeSlot;

/**
 * Unlike the JD SDK, feed and splash loads here give the same placeholder ad.
 */
public class JadAdNative {
    private static final JadAdNative INSTANCE = new JadAdNative();

    public static JadAdNative getInstance() {
        return INSTANCE;
    }

    public void loadFeedAd(Activity activity, JadNativeSlot slot, JadNativeAdCallback callback) {
        StandInLoader.load(slot, callback);
    }

    public void loadSplashAd(Activity activity, JadNativeSlot slot, JadNativeAdCallback callback) {
        StandInLoader.load(slot, callback);
    }
}
