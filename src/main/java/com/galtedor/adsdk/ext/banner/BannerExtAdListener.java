package com.galtedor.adsdk.ext.banner;

/**
 * Events of one banner request. -1 comes from the local library check or a failure without a
 * network code; other codes come from the ad network.
 */
public interface BannerExtAdListener {
    void onADReceive();
    void onADClicked();
    void onADError(int code);
}
