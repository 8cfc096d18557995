/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdStandIn;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * onSkippedVideo and onVideoPlayError never fire here, unlike in the Kuaishou SDK on a skip or
     * a failed playback.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.fullScreen(activity, () -> {
            if (listener != null) listener.onVideoPlayStart();
        }, () -> {
            if (listener != null) listener.onAdClicked();
        }, () -> {
            if (listener != null) listener.onVideoPlayEnd();
        }, () -> {
            if (listener != null) listener.onPageDismiss();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedVideo();
    }
}
