/*
 * Fetches and shows a splash ad through another vendor SDK, handing it the caller's skip view. The
 * SDK's dismiss, present, click and tick events are relayed to SplashExtAdListener. getAd
 * initializes the manager with the app id and builds the listener. It then creates SplashAD with
 * the skip view and position id and shows it in the container. A failed library check sends
 * onADError(-1).
 */
package com.galtedor.adsdk.ext.splash;

import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class GdtSplashImpl {
	public static final String TAG = "SPI";
	private Context mContext;
	private SplashExtAdListener mListener;
	private SdkParams mSdkParams;

	public void getAd(SdkParams params, final SplashExtAdListener listener) {
		mContext = params.getContext();
		mListener = listener;
		mSdkParams = params;

		if (SystemUtil.isGdtAAROk()) {
			mContext.getApplicationContext();
			GDTADManager.getInstance().initWith(mContext.getApplicationContext(), mSdkParams.getAppId());
			SplashADListener splashListener = new SplashADListener() {
				@Override
				public void onADDismissed() {
					Log.i(TAG, "GDT, onADDismissed");
					if (mListener != null) {
						mListener.onADDismissed();
					}
				}

				@Override
				public void onNoAD(AdError adError) {
					// The SDK's own error code is forwarded unchanged, unlike the -1 used for a
					// failed library check.
					Log.i(TAG, "GDT, onNoAD, error code: " + adError.getErrorCode());
					Log.i(TAG, "GDT, onNoAD, error msg: " + adError.getErrorMsg());
					if (mListener != null) {
						mListener.onADError(adError.getErrorCode());
					}
				}

				@Override
				public void onADPresent() {
					if (mListener != null) {
						mListener.onADPresent();
					}
				}

				@Override
				public void onADClicked() {
					if (mListener != null) {
						mListener.onADClicked();
					}
				}

				@Override
				public void onADTick(long l) {
					if (mListener != null) {
						// The tick value is passed on unchanged.
						mListener.onADTick(l);
					}
				}

				// Exposure and loaded events are not forwarded to the caller.
				@Override
				public void onADExposure() {

				}

				@Override
				public void onADLoaded(long l) {

				}
			};
			SplashAD splashAD = new SplashAD(mContext, mSdkParams.getSkipView(), mSdkParams.getPosId(), splashListener, 0);
			// Fetching and displaying happen in this one call, into the params' container.
			splashAD.fetchAndShowIn(mSdkParams.getViewContainer());
		} else {
			Log.i(TAG, "getAd, gdt aar failed");
			if (mListener != null) {
				mListener.onADError(-1);
			}
		}
	}
}
