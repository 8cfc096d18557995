/*
 * Loads and shows a rewarded video through the com.baidu.mobads SDK, and turns that SDK's
 * callbacks into calls on a RewardVideoExtAdListener. getAd must run first: it stores the params
 * and listener, registers the app id, builds the RewardVideoAd and starts loading.
 * showBdRewardVideoAd shows the ad only if getAd has created it. The reward is not sent when
 * playback ends; it is held in isBDReward and sent after the close callback.
 */
package com.galtedor.adsdk.ext.video;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

public class BdRewardVideoImpl {
    public static final String TAG = "RVAI";
    private Context mContext;
    private SdkParams mSdkParams = null;
    private RewardVideoAd mBdRewardVideoAD = null;
    private RewardVideoExtAdListener mListener = null;
    /**
     * Set by playCompletion and cleared once onAdClose has reported it, so one completed playback
     * yields one onReward. A close without a completed playback reports no reward.
     */
    private boolean isBDReward = false;

    public void getAd(SdkParams sdkParams, RewardVideoExtAdListener listener) {
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        // When the SDK library check fails, no ad object is built and the listener gets
        // onADError(-1) at once.
        if (SystemUtil.isBdAAROk()) {
            AdView.setAppSid(this.mContext, this.mSdkParams.getAppId());
            RewardVideoAd.RewardVideoAdListener bdFullVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "onAdShow");
                    if (mListener != null) {
                        mListener.onADShow();
                    }
                }

                @Override
                public void onAdClose(float v) {
                    Log.i(TAG, "onAdClose" + v);
                    if (mListener != null) {
                        mListener.onADClose();

                        if (isBDReward) {
                            mListener.onReward();
                            isBDReward = false;
                        }
                    }

                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "onAdClick");
                    if (mListener != null) {
                        mListener.onADClick();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    // The failure message s is dropped, so every load failure reaches the listener
                    // as error code -1.
                    Log.i(TAG, "onAdFailed");

                    if (mListener != null) {
                        mListener.onADError(-1);
                    }
                }

                @Override
                public void playCompletion() {
                    Log.i(TAG, "playCompletion");
                    if (mListener != null) {
                        mListener.onVideoComplete();
                    }
                    isBDReward = true;
                }

                @Override
                public void onVideoDownloadSuccess() {
                    Log.i(TAG, "onVideoDownloadSuccess");
                    if (mListener != null) {
                        mListener.onADCached();
                    }
                }

                // A download failure reaches the listener as onADError(-1).
                @Override
                public void onVideoDownloadFailed() {
                    Log.i(TAG, "onVideoDownloadFailed");
                    if (mListener != null) {
                        mListener.onADError(-1);
                    }
                }
            };
            // Each getAd call overwrites the previous RewardVideoAd reference. load returns at
            // once, and results come back through the callbacks above.
            this.mBdRewardVideoAD = new RewardVideoAd(this.mContext, this.mSdkParams.getPosId(), bdFullVideoAdListener);
            this.mBdRewardVideoAD.load();

        } else {
            Log.i(TAG, "getAd, bd aar failed");
            if (mListener != null) {
                mListener.onADError(-1);
            }
        }
    }


    /**
     * Does nothing if getAd never created the ad, for example when the library check failed.
     */
    public void showBdRewardVideoAd() {
        if (this.mBdRewardVideoAD != null) {
            this.mBdRewardVideoAD.show();
        }
    }

}
