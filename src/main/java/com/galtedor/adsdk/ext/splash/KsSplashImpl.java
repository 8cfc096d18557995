/*
 * Loads one splash ad through KsAdSDK and shows it as a Fragment placed into the host container,
 * translating the ad's interaction events into SplashExtAdListener calls. getAd initialises the
 * SDK, builds the scene from the position id and starts the load. The load callback keeps the ad,
 * builds its fragment with the interaction listener and swaps that fragment into the container.
 * The context must be a FragmentActivity, and the container needs a view id for the replace.
 */
package com.galtedor.adsdk.ext.splash;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

public class KsSplashImpl {

	public static final String TAG = "SPI";
	private Context mContext;
	private SplashExtAdListener mListener;
	private SdkParams mSdkParams;
	private KsSplashScreenAd mSplashScreenAd;

	public void getAd(final SdkParams params, SplashExtAdListener listener) {
		mContext = params.getContext();
		mListener = listener;
		mSdkParams = params;
		// When the library check fails, the SDK is not touched and the listener gets error -1.
		if (SystemUtil.isKsAAROk()) {
			KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder()
					.appId(params.getAppId())
					.appName(params.getAppName())
					.build());
			// Every letter L is stripped before parsing, so "123L" becomes 123; any other
			// non-digit text makes Long.valueOf throw NumberFormatException.
			KsScene scene = new KsScene.Builder(Long.valueOf(params.getPosId().replace("L", ""))).build();
			KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
				@Override
				public void onError(int i, String s) {
					Log.i(TAG, "onError");
					if (mListener != null) {
						mListener.onADError(i);
					}
				}

				@Override
				public void onSplashScreenAdLoad(final KsSplashScreenAd ksSplashScreenAd) {
					mSplashScreenAd = ksSplashScreenAd;
					// Both the normal end and a skip map to onADDismissed. Show errors map to
					// onADError.
					Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
						@Override
						public void onAdClicked() {
							if (mListener != null) {
								mListener.onADClicked();
							}
						}

						@Override
						public void onAdShowError(int i, String s) {
							Log.i(TAG, "onAdShowError");
							if (mListener != null) {
								mListener.onADError(i);
							}
						}

						@Override
						public void onAdShowStart() {
							if (mListener != null) {
								mListener.onADPresent();
							}
							// A host-supplied skip view is only made visible here, once the ad
							// starts showing.
							if (mSdkParams.getSkipView() != null) {
								mSdkParams.getSkipView().setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAdShowEnd() {
							if (mListener != null) {
								mListener.onADDismissed();
							}
						}

						@Override
						public void onSkippedAd() {
							if (mListener != null) {
								mListener.onADDismissed();
							}
						}
					});
					// commitAllowingStateLoss lets the fragment swap go through even after the
					// activity has saved its state.
					params.getViewContainer().removeAllViews();
					((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(params.getViewContainer().getId(), fragment).commitAllowingStateLoss();
				}
			});
		} else {
			Log.i(TAG, "getAd, ks aar failed");
			if (mListener != null) {
				mListener.onADError(-1);
			}
		}
	}

	public boolean isVideo() {
		return false;
	}
}
