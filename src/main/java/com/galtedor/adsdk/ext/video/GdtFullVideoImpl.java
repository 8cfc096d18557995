/*
 * Loads and shows a full-screen interstitial video through the com.qq.e SDK and forwards its
 * events to a FullVideoExtAdListener. getAd initialises the SDK manager with the app id and tears
 * down any ad left from an earlier call. It then builds a new UnifiedInterstitialAD, sets a mute
 * option taken from the params and starts loading. showGdtFullVideoAd displays the ad later. Both
 * methods cast their context to Activity, so the params' context and the context passed to show
 * must both be Activities.
 */
package com.galtedor.adsdk.ext.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class GdtFullVideoImpl {
    public static final String TAG = "FVAI";
    private Context mContext;
    private SdkParams mSdkParams = null;
    private UnifiedInterstitialAD mGDTFullVideoAD = null;
    private FullVideoExtAdListener mListener = null;

    public void getAd(SdkParams sdkParams, FullVideoExtAdListener listener) {
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        if (SystemUtil.isGdtAAROk()) {
            GDTADManager.getInstance().initWith(mContext.getApplicationContext(), this.mSdkParams.getAppId());

            // Closing and destroying the earlier instance first means repeated getAd calls on the
            // same object release the old ad before its reference is overwritten.
            if (mGDTFullVideoAD != null) {
                mGDTFullVideoAD.close();
                mGDTFullVideoAD.destroy();
                mGDTFullVideoAD = null;
            }
            UnifiedInterstitialADListener gdtFullVideoListener = new UnifiedInterstitialADListener() {
                // Receive and open events are not forwarded, so the caller learns an ad is usable
                // only from onVideoCached.
                @Override
                public void onADReceive() {
                }

                @Override
                public void onVideoCached() {
                    if (mListener != null) {
                        mListener.onADCached();
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    Log.i(TAG, "getGDTFullVideoAd, onNoAD");
                    if (mListener != null) {
                        mListener.onADError(error.getErrorCode());
                    }
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                    if (mListener != null) {
                        mListener.onADShow();
                    }

                }

                @Override
                public void onADClicked() {
                    if (mListener != null) {
                        mListener.onADClick();
                    }

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                    if (mListener != null) {
                        mListener.onADClose();
                    }
                }
            };

            // Throws ClassCastException if the params' context is not an Activity.
            this.mGDTFullVideoAD = new UnifiedInterstitialAD((Activity) this.mContext, this.mSdkParams.getPosId(), gdtFullVideoListener);
            // isMute() maps straight onto auto-play muting: true starts the video silent.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(this.mSdkParams.isMute())
                    .build();
            this.mGDTFullVideoAD.setVideoOption(videoOption);
            this.mGDTFullVideoAD.setMinVideoDuration(0);
            this.mGDTFullVideoAD.setMaxVideoDuration(0);
            this.mGDTFullVideoAD.loadFullScreenAD();
        } else {
            Log.i(TAG, "getAd, gdt aar failed");
            if (mListener != null) {
                mListener.onADError(-1);
            }
        }
    }

    /**
     * Does nothing until getAd has created an ad. The ad is shown in the Activity passed here, not
     * the one given to getAd.
     */
    public void showGdtFullVideoAd(Context context) {
        if (this.mGDTFullVideoAD != null) {
            this.mGDTFullVideoAD.showFullScreenAD((Activity) context);
        }
    }
}
