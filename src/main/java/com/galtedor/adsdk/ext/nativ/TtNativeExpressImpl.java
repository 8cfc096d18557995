/*
 * Requests up to three template-rendered feed ads and reports to the caller once each ad has
 * either rendered or failed to render. getAd stores the context, listener and params in fields. It
 * then initializes the shared SDK holder and builds a slot sized to the host container. The load
 * callback sets mTTNativeExpressSize to the number of ads returned. Each ad's render callbacks
 * then either add a wrapper to a shared list or lower that count, and whichever callback brings
 * the two into line reports the result. Clicks and exposures go to the wrapper made for that ad,
 * and a failed library check sends onADError(-1) at once.
 */
package com.galtedor.adsdk.ext.nativ;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.tt.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class TtNativeExpressImpl {
	public static final String TAG = "NAI";
	private Context mContext;
	private NativeExtAdListener mListener;
	private SdkParams mSdkParams;
	/**
	 * Ads still expected to render: it starts at the loaded count and drops by one per render
	 * failure, and is compared with the rendered list size to decide when to report.
	 */
	private int mTTNativeExpressSize = 0;

	public void getAd(SdkParams params, final NativeExtAdListener listener) {

		mContext = params.getContext();
		mListener = listener;
		mSdkParams = params;

		if (SystemUtil.isTtAAROk()) {
			Context appContext = mContext.getApplicationContext();

			// 最多请求3个广告
			int adCount = mSdkParams.getAdCount();
			// Caps the request, so an ad count of 5 becomes 3 while 3 or less passes through
			// unchanged.
			if (adCount > 3) {
				adCount = 3;
			}

			// init must run before get(), since the next two calls use the manager the holder
			// keeps.
			TTAdManagerHolder.init(appContext, mSdkParams.getAppId());
			TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
			TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(mContext);
			// The express view size is taken from the container's width and height, so rendered
			// views fit the host layout.
			final AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(mSdkParams.getPosId())
					.setSupportDeepLink(true)
					.setAdCount(adCount)
					.setExpressViewAcceptedSize(mSdkParams.getViewContainerWidth(), mSdkParams.getViewContainerHeight())
					.setImageAcceptedSize(640, 320)
					.build();
			ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
				@Override
				public void onError(int code, String message) {
					Log.i(TAG, "getTTNativeExpressAD, onError, code: " + code);
					Log.i(TAG, "getTTNativeExpressAD, onError, msg: " + message);
					if (mListener != null) {
						mListener.onADError(code);
					}
				}

				@Override
				public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
					Log.i(TAG, "getTTNativeExpressAD, onNativeExpressAdLoad, size: " + ads.size());
					// Example: 3 ads load, and the order is success, failure, success. After the
					// first success the list is 1 and the count 3, so nothing happens. The failure
					// lowers the count to 2 while the list stays 1. The last success makes the
					// list 2, which equals 2, so onADLoaded gets two items.
					mTTNativeExpressSize = ads.size();

					if (ads == null || ads.size() == 0) {
						if (mListener != null) {
							mListener.onNoAD();
						}
						return;
					}

					final List<NativeExtAdData> adDatas = new ArrayList<>();
					adDatas.clear();
					for (int i = 0; i < ads.size(); i++) {

						TTNativeExpressAd ad = ads.get(i);
						// Captures the loop index so the render callback wraps the same ad this
						// listener is attached to.
						final int adIndex = i;
						// Each ad gets its own listener holding its own rendered wrapper, so click
						// and show events reach only that ad's data.
						ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
							// 本广告渲染成功后对应的数据
							private NativeExtAdData renderedData;

							@Override
							public void onAdClicked(View view, int type) {
								// Events that arrive before a successful render are dropped,
								// because no wrapper exists yet.
								if (renderedData != null) {
									renderedData.onExpressClicked();
								}
							}

							@Override
							public void onAdShow(View view, int type) {
								if (renderedData != null) {
									renderedData.onExpressExposure();
								}
							}

							@Override
							public void onRenderFail(View view, String message, int code) {
								Log.i(TAG, "getTTNativeExpressAD, onRenderFail, code: " + code);

								// 渲染失败的广告不计入总数
								mTTNativeExpressSize -= 1;
								// Reports only when the rendered count has caught up with the
								// reduced expected count.
								if (adDatas.size() != mTTNativeExpressSize) {
									return;
								}
								Log.i(TAG, "getTTNativeExpressAD, left size: " + mTTNativeExpressSize);
								// Every ad failed to render, so the caller gets an error instead
								// of an empty list.
								if (mTTNativeExpressSize == 0) {
									if (mListener != null) {
										mListener.onADError(-1);
									}
									return;
								}
								if (mListener != null) {
									mListener.onADLoaded(adDatas);
								}
							}

							@Override
							public void onRenderSuccess(View view, float width, float height) {
								Log.i(TAG, "getTTNativeExpressAD, onRenderSuccess");
								NativeExtAdData nativeExtAdData = new NativeExtAdData(mContext);
								nativeExtAdData.setNativeType(2);
								nativeExtAdData.setUpType(7);
								nativeExtAdData.setTTExpressData(ads.get(adIndex));
								renderedData = nativeExtAdData;
								// The list is shared by every ad's listener and grows in the order
								// renders succeed.
								adDatas.add(nativeExtAdData);
								if (adDatas.size() != mTTNativeExpressSize) {
									return;
								}
								Log.i(TAG, "getTTNativeExpressAD, listener");
								if (mListener != null) {
									mListener.onADLoaded(adDatas);
								}
							}
						});

						// The listener is attached before render is called, so render results
						// always have somewhere to go.
						ad.render();
					}
				}
			});
		} else {
			Log.i(TAG, "getAd, tt aar failed");
			if (mListener != null) {
				mListener.onADError(-1);
			}
		}
	}
}
