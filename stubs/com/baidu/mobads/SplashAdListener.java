/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();
    void onAdFailed(String reason);
    void onAdPresent();
    void onAdClick();
    void onADLoaded();
}
