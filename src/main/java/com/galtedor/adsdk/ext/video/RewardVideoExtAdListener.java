/*
 * Callbacks a rewarded video ad uses to report its reward, caching, errors, playback and user
 * actions.
 */
package com.galtedor.adsdk.ext.video;

public interface RewardVideoExtAdListener {
    void onReward();
    void onADCached();
    void onADError(int errCode);
    void onVideoComplete();
    void onADShow();
    void onADClose();
    void onADClick();
}
