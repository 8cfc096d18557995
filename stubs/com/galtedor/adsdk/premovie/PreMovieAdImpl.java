/*
 * Stand-in for the galtedor ad SDK's pre-roll player, which fetches its ad from the SDK's server
 * and plays it: no ad service here. Every request, whatever its position id, "plays" the placeholder
 * ad (the plain "广告" view) in the ad container for its duration (offline: onADError); a tap on it
 * opens the ad's page.
 */
package com.galtedor.adsdk.premovie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import adstandin.AdStandIn;

class PreMovieAdImpl {
    private final Context mContext;
    private final String mPosId;
    private final ViewGroup mGroup;
    private final ViewGroup mAdContainer;
    private final PreMovieAd.PreMovieAdListener mListener;
    private boolean mMuted;
    private PreMovieAdData mData;

    PreMovieAdImpl(Context context, String posId, String appId, ViewGroup group, ViewGroup adContainer,
                   PreMovieAd.PreMovieAdListener listener) {
        mContext = context;
        mPosId = posId;
        mGroup = group;
        mAdContainer = adContainer;
        mListener = listener;
    }

    void requestSdkAd() {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> mListener.onADError(-1));
            return;
        }
        PreMovieAdData data = new PreMovieAdData(mContext);
        try {
            data.parse(new JSONObject().put("interact_type", 0).put("duration", (int) (AdStandIn.PLAY_MS / 1000))
                    .put("title", "广告").put("description", "广告").put("ad_url", "about:blank"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mData = data;
        View view = AdStandIn.view(mContext);
        view.setOnClickListener(v -> {
            mListener.onVideoClicked();
            data.clickToGo();
        });
        AdStandIn.whenShown(view, () -> {
            data.mIsVideoStarted = true;
            mListener.onVideoExposed();
            AdStandIn.later(AdStandIn.PLAY_MS, () -> {
                if (mData != data || data.mIsVideoEnd) return;
                data.mIsVideoEnd = true;
                mListener.onVideoCompleted();
                showFallbackView();
            });
        });
        AdStandIn.post(() -> {
            mAdContainer.removeAllViews();
            mAdContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
            mGroup.setVisibility(View.VISIBLE);
            mListener.onADLoaded(data);
        });
    }

    void toggleMute() {
        mMuted = !mMuted;
    }

    void setMuted(boolean muted) {
        mMuted = muted;
    }

    /** Ends the pre-roll: the ad is removed and its group hidden. */
    void showFallbackView() {
        if (mData != null) mData.mIsVideoEnd = true;
        mAdContainer.removeAllViews();
        mGroup.setVisibility(View.GONE);
    }
}
