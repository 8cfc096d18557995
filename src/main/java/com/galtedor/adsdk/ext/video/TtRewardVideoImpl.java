/*
 * Loads one rewarded video ad through the TT ad library and passes its events on to a
 * RewardVideoExtAdListener. getAd follows the same steps as the full-screen variant: a library
 * check that reports -1 on failure, setup of the shared TTAdManagerHolder, and an asynchronous
 * load. The AdSlot here also carries a reward name, amount, user id and extra data. The load
 * callback stores the ad and attaches interaction and download listeners, and only the interaction
 * one reaches the caller. showTtRewardVideoAd has an effect only after that callback has stored an
 * ad.
 */
package com.galtedor.adsdk.ext.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.tt.TTAdManagerHolder;

public class TtRewardVideoImpl {
    public static final String TAG = "RVAI";
    /**
     * Null until onRewardVideoAdLoad runs; each later successful load replaces it.
     */
    private TTRewardVideoAd mTTRewardVideoAd = null;
    private SdkParams mSdkParams;
    private RewardVideoExtAdListener mListener;
    private Context mContext;

    public void getAd(SdkParams params, RewardVideoExtAdListener listener) {
        mContext = params.getContext();
        mListener = listener;
        mSdkParams = params;
        // Failure here reports -1, the same code onVideoError uses, so the listener cannot tell
        // the two cases apart by code.
        if (!SystemUtil.isTtAAROk()) {
            Log.i(TAG, "getAd, tt aar failed");
            if (mListener != null) {
                mListener.onADError(-1);
            }
            return;
        }
        TTAdManagerHolder.init(mContext.getApplicationContext(), mSdkParams.getAppId());
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        // 1 = vertical, 2 = horizontal; anything other than 2 falls back to vertical
        int orientation = mSdkParams.getOrientation() == 1 ? 1 : 2;
        // Together with the line above, an input of 0 becomes 2 and is then reset to 1 here; only
        // an input of 2 gives horizontal.
        if (mSdkParams.getOrientation() != 2) orientation = 1;

        AdSlot.Builder con = new AdSlot.Builder();
        // The reward name, amount 3, user id and extra string are fixed here rather than taken
        // from the params, so every request carries the same values.
        con.setCodeId(mSdkParams.getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation);

        AdSlot adSlot = con.build();

        // Of the load-stage callbacks, only onError and onRewardVideoCached reach the caller's
        // listener; the load callback just logs and stores the ad.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError, code: " + code);
                if (mListener != null) {
                    mListener.onADError(code);
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached");
                if (mListener != null) {
                    mListener.onADCached();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "onRewardVideoAdLoad");
                mTTRewardVideoAd = ad;
                // Attached in the load callback, before showTtRewardVideoAd can find a non-null
                // ad.
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
                    public void onAdClose() {
                        Log.i(TAG, "onAdClose");
                        if (mListener != null) {
                            mListener.onADClose();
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
                    public void onVideoError() {
                        Log.i(TAG, "onVideoError");
                        if (mListener != null) {
                            // Playback errors after loading reach onADError as -1 instead of any
                            // library-specific code.
                            mListener.onADError(-1);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        Log.i(TAG, "onRewardVerify");
                        // Only a positive verification grants the reward. The amount, name, code
                        // and message passed in are ignored, and a false result sends nothing.
                        if (rewardVerify && mListener != null) {
                            mListener.onReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skips are only logged; the reward listener has no skip callback, so the
                        // caller gets no event.
                        Log.i(TAG, "onSkippedVideo");
                    }
                });
                // Download progress for app ads is only logged and never reaches the caller's
                // listener.
                mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Log.i(TAG, "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadActive");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadFailed");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.i(TAG, "onInstalled");
                    }
                });
            }
        });
    }

    public void showTtRewardVideoAd(Context context) {
        if (mTTRewardVideoAd != null) {
            // The Context must be an Activity or the cast throws ClassCastException; before a load
            // succeeds the call does nothing.
            mTTRewardVideoAd.showRewardVideoAd((Activity) context);
        }
    }
}
