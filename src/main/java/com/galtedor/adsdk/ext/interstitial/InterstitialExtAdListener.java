package com.galtedor.adsdk.ext.interstitial;

/**
 * Receives interstitial exposure, click and error-code events from an ad loader.
 */
public interface InterstitialExtAdListener {
    void onADExposure();
    void onADClicked();
    void onADError(int code);
}
