/*
 * Shows a splash ad in the caller's container through one vendor SDK and relays its dismiss,
 * present and click events to SplashExtAdListener. getAd stores the params, registers the app id,
 * builds the listener and creates the SplashAd on the view container. Failure reasons arrive as
 * text and are reported as onADError(-1).
 */
package com.galtedor.adsdk.ext.splash;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

public class BdSplashImpl {
	public static final String TAG = "SPI";
	private Context mContext;
	private SplashExtAdListener mListener;
	private SdkParams mSdkParams;

	public void getAd(SdkParams params, final SplashExtAdListener listener) {
		mContext = params.getContext();
		mListener = listener;
		mSdkParams = params;

		if (SystemUtil.isBdAAROk()) {
			mContext.getApplicationContext();
			// The app id is registered before the splash object is created.
			AdView.setAppSid(mContext, mSdkParams.getAppId());
			SplashAdListener splashAdListener = new SplashAdListener() {
				@Override
				public void onAdDismissed() {
					Log.i(TAG, "onAdDismissed");
					if (null != mListener) {
						mListener.onADDismissed();
					}
				}

				@Override
				public void onAdFailed(String message) {
					Log.i(TAG, "onAdFailed, reason: " + message);
					if (null != mListener) {
						mListener.onADError(-1);
					}
				}

				@Override
				public void onAdPresent() {
					// The caller's skip view, if there is one, is made visible when the ad
					// presents.
					if (mSdkParams.getSkipView() != null) {
						mSdkParams.getSkipView().setVisibility(View.VISIBLE);
					}
					if (null != mListener) {
						mListener.onADPresent();
					}
				}

				@Override
				public void onAdClick() {
					if (null != mListener) {
						mListener.onADClicked();
					}
				}

				// The loaded event is not forwarded, so the caller learns of success through
				// onADPresent.
				@Override
				public void onADLoaded() {

				}
			};
			// No reference is kept; results reach the caller only through the listener above.
			new SplashAd(mContext, mSdkParams.getViewContainer(), splashAdListener, mSdkParams.getPosId(), true);
		} else {
			Log.i(TAG, "getAd, bd aar failed");
			if (mListener != null) {
				mListener.onADError(-1);
			}
		}
	}
}
