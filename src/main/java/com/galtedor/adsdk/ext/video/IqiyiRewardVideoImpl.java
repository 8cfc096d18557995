/*
 * Loads and shows a rewarded video through the com.mcto.sspsdk SDK for a RewardVideoExtAdListener.
 * getAd initialises the SDK with the app id, attaches the OAID as client info and requests one
 * reward ad for the position id in the chosen orientation. It keeps the loaded ad for later.
 * showIQiYiVideoAd then attaches the interaction callbacks and plays the ad. Because those
 * callbacks are attached only at show time, load results and load errors come from the load
 * listener, and show, click, completion and close come from the interaction listener.
 */
package com.galtedor.adsdk.ext.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QyClientInfo;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

public class IqiyiRewardVideoImpl {
    public static final String TAG = "RVAI";
    private Context mContext;
    private SdkParams mSdkParams = null;
    private IQyRewardVideoAd mIQiYiRewardAd = null;
    private RewardVideoExtAdListener mListener = null;

    public void getAd(SdkParams sdkParams, RewardVideoExtAdListener listener) {
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        if (SystemUtil.isIQiYiAAROk()) {
            QySdk.init(mContext.getApplicationContext(), QySdkConfig.newAdConfig()
                    .appId(this.mSdkParams.getAppId())
                    .build());
            QyClient client = QySdk.getAdClient();
            QyClientInfo clientInfo = QyClientInfo.newQyAdsClientInfo()
                    .oaid(this.mSdkParams.getOaid())
                    .build();
            client.setClientInfo(clientInfo);
            // The native loader is created with the params' context, not the application context
            // used for init.
            IQYNative iqyNative = client.createAdNative(this.mContext);
            // 1 = vertical, 2 = landscape
            int rewardOrientate;
            // Portrait maps to 1 and landscape to 2. Any other orientation value, such as
            // Configuration.ORIENTATION_UNDEFINED, falls back to 1.
            if (this.mSdkParams.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                rewardOrientate = 1;
            } else if (this.mSdkParams.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                rewardOrientate = 2;
            } else {
                rewardOrientate = 1;
            }
            // Requests a single ad with a fixed adDuration of 300, and uses the position id
            // unchanged as the code id.
            QyAdSlot rewardVideoAdSlot = QyAdSlot.newQyAdSlot()
                    .adCount(1)
                    .adDuration(300)
                    .codeId(this.mSdkParams.getPosId())
                    .rewardVideoAdOrientation(rewardOrientate)
                    .build();
            iqyNative.loadRewardVideoAd(rewardVideoAdSlot, new IQYNative.RewardVideoAdListener() {
                @Override
                public void onError(int code) {
                    // The SDK's code is passed straight through as the error code.
                    if (mListener != null) {
                        mListener.onADError(code);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                    // The ad is stored before the listener is notified, so a listener that calls
                    // show from onADCached finds it already set.
                    mIQiYiRewardAd = ad;
                    if (mListener != null) {
                        mListener.onADCached();
                    }
                }
            });
        } else {
            Log.i(TAG, "getAd, iqiyi aar failed");
            if (mListener != null) {
                mListener.onADError(-1);
            }
        }
    }

    public void showIQiYiVideoAd(Context context) {
        // Returns silently if no ad has loaded yet, including after a load error.
        if (mIQiYiRewardAd == null) {
            return;
        }

        mIQiYiRewardAd.setRewardVideoAdInteractionListener(
                new IQyRewardVideoAd.IAdInteractionListener() {
                    @Override
                    public void onAdClick() {
                        if (mListener != null) {
                            mListener.onADClick();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (mListener != null) {
                            mListener.onADShow();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (mListener != null) {
                            mListener.onADClose();
                        }
                    }

                    @Override
                    public void onVideoError(int ext) {

                    }

                    @Override
                    public void onVideoComplete() {
                        if (mListener != null) {
                            mListener.onVideoComplete();
                        }
                    }
                }
        );

        // context must be an Activity, or the cast throws ClassCastException.
        mIQiYiRewardAd.showRewardVideoAd((Activity) context);
    }
}
