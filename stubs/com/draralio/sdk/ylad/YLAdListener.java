// Stand-in for the draralio video SDK (outside code, not served): events of the ads inside the feed. Ad
// services are not rebuilt: the stand-in feed places no ads, so nothing calls these.
package com.draralio.sdk.ylad;

public abstract class YLAdListener {
    public abstract void onSuccess(String source, int adType, String adId, String reqId);

    public abstract void onError(String source, int adType, String adId, int code, String msg, String reqId);

    public abstract void onRenderError(String source, int adType, String adId, int code, String msg, String reqId);

    public abstract void onShow(String source, int adType, String adId, String reqId);

    public abstract void onClick(String source, int adType, String adId, String reqId);

    public abstract void onSkip(String source, int adType, String adId, String reqId);

    public abstract void onTimeOver(String source, int adType, String adId, String reqId);

    public abstract void onClose(String source, int adType, String adId, String reqId);

    public abstract void onAdEmpty(String source, int adType, String adId, String reqId);

    public abstract void onVideoStart(String source, int adType, String adId, String reqId);

    public abstract void onVideoPause(String source, int adType, String adId, String reqId);

    public abstract void onVideoResume(String source, int adType, String adId, String reqId);

    public abstract void onVideoComplete(String source, int adType, String adId, String reqId);

    public abstract void onVideoError(String source, int adType, String adId, String reqId);
}
