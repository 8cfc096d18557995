/*
 * Public front for a pre-movie video ad that hands all work to a PreMovieAdImpl created in the
 * constructor, passing every argument through. loadAd starts the request, mute, setMute and skip
 * control the ad afterwards, and results arrive through PreMovieAdListener.
 */
package com.galtedor.adsdk.premovie;

import android.content.Context;
import android.view.ViewGroup;

public class PreMovieAd {
    public static final String TAG = "PreMovieAd";
    private PreMovieAdImpl mTPVAI;


    public interface PreMovieAdListener {
        void onADLoaded(PreMovieAdData data);

        void onADError(int err_code);

        void onVideoCompleted();

        void onVideoExposed();

        void onVideoClicked();
    }


    public PreMovieAd(Context context, String posId, String appId, final ViewGroup group, final ViewGroup adContainer, final PreMovieAdListener listener) {
        mTPVAI = new PreMovieAdImpl(context, posId, appId, group, adContainer, listener);
    }

    public void loadAd() {
        if (mTPVAI != null) {
            mTPVAI.requestSdkAd();
        }
    }

    /**
     * Flips the current mute state, unlike setMute, which sets it explicitly.
     */
    public void mute() {
        if (mTPVAI != null) {
            mTPVAI.toggleMute();
        }
    }

    public void setMute(boolean mute) {
        if (mTPVAI != null) {
            mTPVAI.setMuted(mute);
        }
    }

    /**
     * Skipping is done by having the implementation show its fallback view.
     */
    public void skip() {
        if (mTPVAI != null) {
            mTPVAI.showFallbackView();
        }
    }

}
