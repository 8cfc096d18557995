/*
 * Loads a splash ad through a third SDK, puts its view into the caller's container and maps its
 * events to SplashExtAdListener. getAd initializes the SDK with the app id and sets the oaid on
 * the client. It then requests a splash with a timeout of 1500. On success, the container's
 * children are replaced by the splash view and interaction callbacks are attached. A click queues
 * a dismiss 2000 ms later on a main-thread Handler, which clears mListener once it fires. Skip or
 * time-over cancel that pending message and dismiss directly.
 */
package com.galtedor.adsdk.ext.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QyClientInfo;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

public class IqiyiSplashImpl {
	public static final String TAG = "SPI";
	private Context mContext;
	private SplashExtAdListener mListener;
	private SdkParams mSdkParams;

	/**
	 * The only message code the handler acts on.
	 */
	private static final int MSG_AD_DISMISS = 1;

	/**
	 * Bound to the main looper, so the delayed dismiss reaches the listener on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_AD_DISMISS) {
				Log.i(TAG, "case dissmiss");
				if (mListener != null) {
					mListener.onADDismissed();
					// Clearing the listener here means later SDK events after the click-driven
					// dismiss reach no one.
					mListener = null;
				}
			}
		}
	};

	public void getAd(SdkParams params, final SplashExtAdListener listener) {
		mContext = params.getContext();
		mListener = listener;
		mSdkParams = params;

		if (SystemUtil.isIQiYiAAROk()) {
			QySdk.init(mContext.getApplicationContext(),
					QySdkConfig.newAdConfig()
							.appId(params.getAppId())
							.build());
			QyClient mAdClient = QySdk.getAdClient();

			// 设置oaid
			mAdClient.setClientInfo(QyClientInfo.newQyAdsClientInfo().oaid(mSdkParams.getOaid()).build());

			IQYNative splashAdNative = mAdClient.createAdNative(mContext);
			QyAdSlot adSlot = QyAdSlot.newQyAdSlot()
					.supportPreRequest(true)
					.codeId(params.getPosId())
					.timeout(1500)
					.build();

			splashAdNative.loadSplashAd(adSlot, new IQYNative.SplashAdListener() {
				@Override
				public void onError(int code) {
					Log.d(TAG, "onError: " + code);
					if (mListener != null) {
						mListener.onADError(code);
					}
				}

				@Override
				public void onSplashAdLoad(IQySplash iqySplash) {
					Log.d(TAG, "onSplashAdLoad: 广告请求成功");
					// Removes any earlier children so only the splash view is shown.
					mSdkParams.getViewContainer().removeAllViews();
					mSdkParams.getViewContainer().addView(iqySplash.getSplashView());

					iqySplash.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
						@Override
						public void onAdClick() {
							Log.d(TAG, "onAdClick xxx");
							if (mListener != null) {
								mListener.onADClicked();
							}
							if (mListener != null) {
								// Example: a click at time t queues a dismiss for t+2000 ms, which
								// fires unless skip or time-over removes it first.
								handler.sendEmptyMessageDelayed(MSG_AD_DISMISS, 2000);
							}
						}

						@Override
						public void onAdShow() {
							Log.d(TAG, "onAdShow xxx");
							if (mListener != null) {
								mListener.onADPresent();
							}
						}

						@Override
						public void onAdSkip() {
							Log.d(TAG, "onAdSkip xxx");
							// Cancels any dismiss queued by a click, since this path dismisses
							// right away.
							handler.removeMessages(MSG_AD_DISMISS);
							if (mListener != null) {
								mListener.onADDismissed();
							}
						}

						@Override
						public void onAdTimeOver() {
							Log.d(TAG, "onAdTimeOver xxx");
							handler.removeMessages(MSG_AD_DISMISS);
							if (mListener != null) {
								mListener.onADDismissed();
							}
						}
					});
				}

				@Override
				public void onTimeout() {
					// A timeout is reported as -1, while onError forwards the SDK's own code.
					Log.d(TAG, "onSplashAdLoad: 广告请求超时了");
					if (mListener != null) {
						mListener.onADError(-1);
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
}
