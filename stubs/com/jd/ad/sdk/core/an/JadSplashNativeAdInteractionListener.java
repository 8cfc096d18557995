/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk.core.an;

import android.view.View;

public interface JadSplashNativeAdInteractionListener {
    void nativeAdBecomeVisible(JadNativeAd ad);
    void nativeAdForSplashCountdown(JadNativeAd ad, int seconds);
    void nativeAdDidClick(JadNativeAd ad, View view);
    void nativeAdDidClose(JadNativeAd ad, View view);
}
