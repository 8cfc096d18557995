/*
 * Loads and shows a rewarded video through the com.qq.e SDK and passes its callbacks to a
 * RewardVideoExtAdListener. getAd initialises the SDK manager with the app id, creates a
 * RewardVideoAD for the position id and starts loading. showGdtRewardVideoAd shows the ad once it
 * has been created. Unlike BdRewardVideoImpl, this class forwards the reward as soon as the SDK
 * reports it instead of holding it until close.
 */
package com.galtedor.adsdk.ext.video;

import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoImpl {
    public static final String TAG = "RVAI";
    private Context mContext;
    private SdkParams mSdkParams = null;
    /**
     * Null until the first getAd call that passes the library check.
     */
    private RewardVideoAD mGDTRewardVideoAD = null;
    private RewardVideoExtAdListener mListener = null;

    public void getAd(SdkParams sdkParams, RewardVideoExtAdListener listener) {
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        if (SystemUtil.isGdtAAROk()) {
            GDTADManager.getInstance().initWith(mContext.getApplicationContext(), this.mSdkParams.getAppId());
            RewardVideoADListener gdtRewardVideoListener = new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Log.i(TAG, "onADLoad");
                }

                @Override
                public void onVideoCached() {
                    Log.i(TAG, "onVideoCached");
                    if (mListener != null) {
                        mListener.onADCached();
                    }
                }

                @Override
                public void onADShow() {
                    Log.i(TAG, "onADShow");
                    if (mListener != null) {
                        mListener.onADShow();
                    }
                }

                @Override
                public void onADExpose() {
                    Log.i(TAG, "onADExpose");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Log.i(TAG, "onReward");
                    if (mListener != null) {
                        mListener.onReward();
                    }
                }

                @Override
                public void onADClick() {
                    Log.i(TAG, "onADClick");
                    if (mListener != null) {
                        mListener.onADClick();
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG, "onVideoComplete");
                    if (mListener != null) {
                        mListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    Log.i(TAG, "onADClose");
                    if (mListener != null) {
                        mListener.onADClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    Log.i(TAG, "onError");
                    if (mListener != null) {
                        mListener.onADError(adError.getErrorCode());
                    }
                }
            };
            // The fourth argument is the negation of isMute(), so muted params pass false.
            this.mGDTRewardVideoAD = new RewardVideoAD(this.mContext, this.mSdkParams.getPosId(), gdtRewardVideoListener, !this.mSdkParams.isMute());
            this.mGDTRewardVideoAD.loadAD();
        } else {
            Log.i(TAG, "getAd, gdt aar failed");
            if (mListener != null) {
                mListener.onADError(-1);
            }
        }
    }

    /**
     * Does nothing when getAd never created the ad.
     */
    public void showGdtRewardVideoAd() {
        if (this.mGDTRewardVideoAD != null) {
            this.mGDTRewardVideoAD.showAD();
        }
    }
}
