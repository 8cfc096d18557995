/*
 * Loads one full-screen video ad through the TT ad library and passes its events on to a
 * FullVideoExtAdListener. getAd stores the params, context and listener, and gives up with error
 * -1 when the library check fails. Otherwise it initialises the shared TTAdManagerHolder, builds
 * an AdSlot and starts an asynchronous load. The load callback keeps the returned ad in a field
 * and attaches an interaction listener that forwards show, click, skip, completion and close
 * events. showTtFullVideoAd therefore has an effect only after that callback has run.
 */
package com.galtedor.adsdk.ext.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.tt.TTAdManagerHolder;

public class TtFullVideoImpl {
    public static final String TAG = "FVAI";
    /**
     * Set only by the load callback, so it is null until then, and each later successful load
     * replaces it; only the latest ad can be shown.
     */
    private TTFullScreenVideoAd mTTFullVideoAd = null;
    private SdkParams mSdkParams;
    private FullVideoExtAdListener mListener;
    private Context mContext;

    public void getAd(SdkParams params, FullVideoExtAdListener listener) {
        mContext = params.getContext();
        mListener = listener;
        mSdkParams = params;
        // When this check fails, the listener receives -1 and no ad-manager setup or request takes
        // place.
        if (!SystemUtil.isTtAAROk()) {
            Log.i(TAG, "getAd, tt aar failed");
            if (mListener != null) {
                mListener.onADError(-1);
            }
            return;
        }
        // Initialisation gets the application context, while the permission request and the ad
        // loader below get the context taken from params.
        TTAdManagerHolder.init(mContext.getApplicationContext(), mSdkParams.getAppId());
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        // 1 = vertical, 2 = horizontal; anything other than 2 falls back to vertical
        int orientation = mSdkParams.getOrientation() == 1 ? 1 : 2;
        // Overrides the line above: an input of 3 first becomes 2 and is then reset here to 1, so
        // the result is 2 only when the params say 2.
        if (mSdkParams.getOrientation() != 2) orientation = 1;

        AdSlot.Builder con = new AdSlot.Builder();
        // The slot uses the position id from the params, with deep links enabled and a 1080x1920
        // accepted image size.
        con.setCodeId(mSdkParams.getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation);
        AdSlot adSlot = con.build();
        // The load is asynchronous, so getAd returns before any of these callbacks run.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError, code: " + code);
                if (mListener != null) {
                    mListener.onADError(code);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mTTFullVideoAd = ad;
                // Events reach the caller only once this listener is attached, which happens here
                // before the stored ad can be shown.
                mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "onAdClose");
                        if (mListener != null) {
                            mListener.onADClose();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onAdShow");
                        if (mListener != null) {
                            mListener.onADShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "onAdVideoBarClick");
                        if (mListener != null) {
                            mListener.onADClick();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "onSkippedVideo");
                        if (mListener != null) {
                            mListener.onSkipped();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete");
                        if (mListener != null) {
                            mListener.onVideoComplete();
                        }
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i(TAG, "onFullScreenVideoCached");
                if (mListener != null) {
                    // Of the load-stage events, only errors and this cached event reach the
                    // caller; the load callback itself sends nothing to the listener.
                    mListener.onADCached();
                }
            }
        });
    }

    public void showTtFullVideoAd(Context context) {
        if (mTTFullVideoAd != null) {
            // The context is cast to Activity, so any other kind of Context throws
            // ClassCastException; with no loaded ad the call does nothing.
            mTTFullVideoAd.showFullScreenVideoAd((Activity) context);
        }
    }
}
