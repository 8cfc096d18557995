/*
 * Loads one splash ad through the TTAdNative API obtained from TTAdManagerHolder and adds its view
 * to the host container, mapping load, show, click and dismiss events to SplashExtAdListener
 * calls. getAd initialises the manager and starts the load; AdSlotRewardAdListener receives the
 * result and attaches the interaction listener. Every dismiss path clears mListener after calling
 * it, so onADDismissed fires at most once per getAd and any later listener calls are dropped.
 */
package com.galtedor.adsdk.ext.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.tt.TTAdManagerHolder;

public class TtSplashImpl {

	public static final String TAG = "SPI";
	private static final int MSG_AD_DISMISS = 0x01;

	private Context mContext;
	private SplashExtAdListener mListener;
	private SdkParams mSdkParams;
	/**
	 * Handles the delayed dismiss posted after a click of interaction type 3; it does nothing if
	 * skip or time-over has already cleared mListener.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_AD_DISMISS) {
				Log.i(TAG, "case dissmiss");
				if (mListener != null) {
					mListener.onADDismissed();
					mListener = null;
				}
			}
		}
	};

	public void getAd(SdkParams params, SplashExtAdListener listener) {
		mContext = params.getContext();
		mListener = listener;
		mSdkParams = params;
		// When the library check fails, the SDK is not touched and the listener gets error -1.
		if (SystemUtil.isTtAAROk()) {
			TTAdManagerHolder.init(mContext.getApplicationContext(), mSdkParams.getAppId());
			TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
			TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(mSdkParams.getPosId())
					.setSupportDeepLink(true)
					.setImageAcceptedSize(1080, 1920).build();
			mTTAdNative.loadSplashAd(adSlot, new AdSlotRewardAdListener(), 5000);
		} else {
			Log.i(TAG, "getAd, tt aar failed");
			if (mListener != null) {
				mListener.onADError(-1);
			}
		}
	}

	private class AdSlotRewardAdListener implements TTAdNative.SplashAdListener{

		@Override
		public void onError(int i, String s) {
			Log.i(TAG, "onError, code: " + i);
			if (mListener != null) {
				mListener.onADError(i);
			}
		}

		/**
		 * A load timeout is reported as error -1, the same code used when the library check fails.
		 */
		@Override
		public void onTimeout() {
			Log.i(TAG, "onTimeout");
			if (mListener != null) {
				mListener.onADError(-1);
			}
		}

		@Override
		public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
			Log.i(TAG, "onSplashAdLoad");
			// A null ad returns here without any listener call.
			if (ttSplashAd == null) {
				Log.i(TAG, "onSplashAdLoad, ad == null");
				return;
			}
			View splash = ttSplashAd.getSplashView();
			// With a host skip view, the SDK's own countdown is turned off, and the host view is
			// made visible once the ad shows.
			if (mSdkParams.getSkipView() != null) {
				ttSplashAd.setNotAllowSdkCountdown();
			}
			mSdkParams.getViewContainer().addView(splash);
			ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
				@Override
				public void onAdClicked(View view, int i) {
					//点击事件需要互动类型做特殊处理
					if (mListener != null) {
						mListener.onADClicked();
					}
					// Only for interaction type 3 does a click also lead to dismissal, 2000 ms
					// later through the handler.
					if (mListener != null && i == 3) {
						handler.sendEmptyMessageDelayed(MSG_AD_DISMISS, 2000);
					}
				}

				@Override
				public void onAdShow(View view, int i) {
					if (mListener != null) {
						mListener.onADPresent();
					}
					if (mSdkParams.getSkipView() != null) {
						mSdkParams.getSkipView().setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAdSkip() {
					Log.i(TAG, "onAdSkip");
					if (mListener != null) {
						mListener.onADDismissed();
						mListener = null;
					}
				}

				@Override
				public void onAdTimeOver() {
					Log.i(TAG, "onAdTimeOver");
					if (mListener != null) {
						mListener.onADDismissed();
						mListener = null;
					}
				}
			});
		}
	}

}
