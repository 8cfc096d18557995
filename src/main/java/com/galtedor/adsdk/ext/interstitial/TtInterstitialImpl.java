/*
 * Loads a single TT interaction express ad sized to the caller's container, renders it, and shows
 * it once rendering succeeds. getAd initialises TTAdManagerHolder, requests permissions if needed,
 * builds an AdSlot and starts the load. Load, render and show happen in nested callbacks that
 * share the mTTAd field and report to an InterstitialExtAdListener. A load error, an empty result
 * or a render failure each end in onADError.
 */
package com.galtedor.adsdk.ext.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.tt.TTAdManagerHolder;

import java.util.List;

public class TtInterstitialImpl {
    public static final String TAG = "interstitial";

    private Context mContext;
    private TTNativeExpressAd mTTAd;
    private InterstitialExtAdListener mListener;
    private SdkParams mSdkParams;

    public TtInterstitialImpl() {
    }

    public void getAd(SdkParams sdkParams, InterstitialExtAdListener listener) {
        mContext = sdkParams.getContext();
        mListener = listener;
        mSdkParams = sdkParams;

        if (SystemUtil.isTtAAROk()) {
            // The holder is initialised with the application context, while the permission request
            // and the ad native use the passed context.
            TTAdManagerHolder.init(mContext.getApplicationContext(), mSdkParams.getAppId());
            TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);

            TTAdNative adNative = TTAdManagerHolder.get().createAdNative(mContext);
            // One ad is requested; the express view takes the container's width and height from
            // SdkParams, and the image size is fixed at 640 by 320.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mSdkParams.getPosId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(mSdkParams.getViewContainerWidth(), mSdkParams.getViewContainerHeight())
                    .setImageAcceptedSize(640, 320)
                    .build();
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Load failures pass the SDK code through unchanged.
                    Log.i(TAG, "onError, code: " + i + ", msg: " + s);
                    if (null != mListener) {
                        mListener.onADError(i);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list is reported to the listener as an error.
                    if (null == list || list.size() == 0) {
                        // Reuses -1, the same code as a failed library check.
                        if (null != mListener)
                            mListener.onADError(-1);
                        return;
                    }

                    // Only the first ad is used; any others in the list are ignored.
                    mTTAd = list.get(0);
                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                        }

                        @Override
                        public void onAdClicked(View view, int i) {
                            if (null != mListener)
                                mListener.onADClicked();
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            if (null != mListener)
                                mListener.onADExposure();
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            Log.e(TAG, "onRenderFail, code:" + i + ", msg: " + s);
                            if (null != mListener)
                                mListener.onADError(i);
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            Log.e(TAG, "onRenderSuccess");
                            // Showing needs the passed context to be an Activity; otherwise the
                            // cast throws ClassCastException.
                            mTTAd.showInteractionExpressAd((Activity)mContext);
                        }
                    });

                    // Rendering starts only after the interaction listener is set, so its render
                    // callbacks are already in place.
                    mTTAd.render();
                }
            });
        } else {
            // The TT library check failed; nothing is requested and -1 is reported.
            Log.i(TAG, "getAd, tt aar failed");
            if (null != mListener) {
                mListener.onADError(-1);
            }
        }
    }
}
