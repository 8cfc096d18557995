/*
 * Loads a GDT unified interstitial ad and shows it as soon as it arrives, reporting exposure,
 * clicks and errors to an InterstitialExtAdListener. getAd initialises GDTADManager, builds the ad
 * with a listener, then starts the load. The anonymous listener reaches the ad through the mGdtAd
 * field.
 */
package com.galtedor.adsdk.ext.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialImpl {
    public static final String TAG = "interstitial";

    private Context mContext;
    private UnifiedInterstitialAD mGdtAd;
    private InterstitialExtAdListener mListener;
    private SdkParams mSdkParams;

    public GdtInterstitialImpl() {
    }

    public void getAd(SdkParams sdkParams, InterstitialExtAdListener listener) {
        mContext = sdkParams.getContext();
        mListener = listener;
        mSdkParams = sdkParams;

        if (SystemUtil.isGdtAAROk()) {
            GDTADManager.getInstance().initWith(mContext.getApplicationContext(), mSdkParams.getAppId());

            // Open, video-cached, left-application and close events are ignored; only exposure,
            // click and no-ad events reach the listener.
            UnifiedInterstitialADListener uiListener = new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // mGdtAd is assigned before loadAD, so it is set by the time this callback
                    // runs; because the ad is shown here, this class needs no separate show call.
                    mGdtAd.show();
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (null != mListener) {
                        // The SDK's own error code is passed through unchanged.
                        mListener.onADError(adError.getErrorCode());
                    }
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    if (null != mListener) {
                        mListener.onADExposure();
                    }
                }

                @Override
                public void onADClicked() {
                    if (null != mListener) {
                        mListener.onADClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                }
            };

            // The context from SdkParams is cast to Activity, so it must be one or this line
            // throws ClassCastException.
            mGdtAd = new UnifiedInterstitialAD((Activity)mContext, mSdkParams.getPosId(), uiListener);
            mGdtAd.loadAD();
        } else {
            Log.i(TAG, "getAd, gdt aar failed");
            if (null != mListener) {
                // -1 marks a failed GDT library check.
                mListener.onADError(-1);
            }
        }
    }
}
