package com.galtedor.adsdk.ext.splash;

/**
 * Events of one splash request. -1 comes from the local library check or a timeout; other codes
 * come from the ad network.
 */
public interface SplashExtAdListener {
    void onADPresent();
    void onADClicked();
    void onADDismissed();
    void onADTick(long millisUntilFinished);
    void onADError(int code);
}
