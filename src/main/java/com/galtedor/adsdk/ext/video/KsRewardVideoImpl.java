/*
 * Rewarded-video version of KsFullVideoImpl, built on the same com.kwad.sdk API. getAd initialises
 * the SDK, parses the position id into a scene and keeps the first rewarded ad returned.
 * showKSVideoAd attaches the interaction callbacks, picks a play config from orientation and mute,
 * and plays the ad. Events go to a RewardVideoExtAdListener, and the reward arrives through
 * onRewardVerify as soon as the SDK verifies it, whether or not the ad has closed. showKSVideoAd
 * needs getAd to have run first, because it reads mSdkParams, and it returns early until an ad has
 * loaded.
 */
package com.galtedor.adsdk.ext.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

import java.util.List;

public class KsRewardVideoImpl {
    public static final String TAG = "RVAI";
    private Context mContext;
    private SdkParams mSdkParams = null;
    private KsRewardVideoAd mKsRewardAd = null;
    private RewardVideoExtAdListener mListener = null;

    public void getAd(SdkParams sdkParams, RewardVideoExtAdListener listener) {
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        if (SystemUtil.isKsAAROk()) {
            KsAdSDK.init(this.mContext.getApplicationContext(), new SdkConfig.Builder()
                    .appId(this.mSdkParams.getAppId())
                    .appName(this.mSdkParams.getAppName())
                    .build());

            // Every capital L is removed before parsing, so "678L" gives 678. Any other
            // non-numeric text throws NumberFormatException.
            KsScene scene = new KsScene.Builder(Long.valueOf(this.mSdkParams.getPosId().replace("L", ""))).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (mListener != null) {
                        mListener.onADError(code);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // A null or empty result leaves mKsRewardAd as it was and sends no callback,
                    // so a caller waiting on onADCached or onADError hears nothing.
                    if (list != null && list.size() > 0) {
                        Log.i(TAG, "onKSCached");
                        mKsRewardAd = list.get(0);
                        if (mListener != null) {
                            mListener.onADCached();
                        }
                    }
                }
            });
        } else {
            Log.i(TAG, "getAd, ks aar failed");
            if (mListener != null) {
                mListener.onADError(-1);
            }
        }
    }

    public void showKSVideoAd(Context context) {
        // Returns without effect until a load has stored an ad.
        if (mKsRewardAd == null) {
            return;
        }

        mKsRewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mListener != null) {
                    mListener.onADClick();
                }
            }

            @Override
            public void onPageDismiss() {
                if (mListener != null) {
                    mListener.onADClose();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {

            }

            @Override
            public void onVideoPlayEnd() {
                if (mListener != null) {
                    mListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayStart() {
                if (mListener != null) {
                    mListener.onADShow();
                }
            }

            @Override
            public void onRewardVerify() {
                if (mListener != null) {
                    mListener.onReward();
                }
            }
        });

        // For an orientation other than portrait or landscape, no config is built and null goes to
        // showRewardVideoAd. In both built cases, sound is enabled when isMute() is false.
        KsVideoPlayConfig videoConfig = null;
        if (mSdkParams.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            videoConfig = new KsVideoPlayConfig.Builder()
            .videoSoundEnable(!mSdkParams.isMute())
            .build();
        } else if (mSdkParams.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            videoConfig = new KsVideoPlayConfig.Builder()
            .showLandscape(true)
            .videoSoundEnable(!mSdkParams.isMute())
            .build();
        }

        // Throws ClassCastException if context is not an Activity.
        mKsRewardAd.showRewardVideoAd((Activity) context, videoConfig);
    }

}
