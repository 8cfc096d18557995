/*
 * Loads up to three self-rendered feed ads and turns each into a NativeExtAdData holding title,
 * description, image, icon, action label and type codes. getAd stores the params, initializes the
 * shared SDK holder and requests the ads. The load callback drops any ad whose title or
 * description contains a comma-separated banned keyword, then passes the rest to onADLoaded. An
 * empty response yields onNoAD, while a response whose ads were all filtered out yields
 * onADError(-1). A failed library check also sends onADError(-1).
 */
package com.galtedor.adsdk.ext.nativ;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.tt.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class TtNativeImpl {
	public static final String TAG = "NAI";
	private Context mContext;
	private NativeExtAdListener mListener;
	private SdkParams mSdkParams;

	public void getAd(SdkParams params, final NativeExtAdListener listener) {

		mContext = params.getContext();
		mListener = listener;
		mSdkParams = params;

		if (SystemUtil.isTtAAROk()) {
			Context appContext = mContext.getApplicationContext();

			// 最多请求3个广告
			int adCount = mSdkParams.getAdCount();
			if (adCount > 3) {
				adCount = 3;
			}

			TTAdManagerHolder.init(appContext, mSdkParams.getAppId());
			TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
			TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(mContext);
			final AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(mSdkParams.getPosId())
					.setSupportDeepLink(true)
					.setAdCount(adCount)
					.setImageAcceptedSize(640, 320)
					.build();
			ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
				@Override
				public void onError(int code, String message) {
					Log.i(TAG, "getTTNativeExpressAD, onError, code: " + code);
					Log.i(TAG, "getTTNativeExpressAD, onError, msg: " + message);
					if (mListener != null) {
						mListener.onADError(code);
					}
				}

				@Override
				public void onFeedAdLoad(List<TTFeedAd> ads) {
					if (ads == null || ads.size() == 0) {
						if (mListener != null) {
							mListener.onNoAD();
						}
						return;
					}

					List<NativeExtAdData> adDatas = new ArrayList<>();
					adDatas.clear();

					// The label lets the inner keyword loop skip straight to the next ad.
					A:
					for (int i = 0; i < ads.size(); i++) {

						TTFeedAd ad = ads.get(i);

						NativeExtAdData nativeExtAdData = new NativeExtAdData(mContext);
						nativeExtAdData.setTitle(ad.getTitle());
						nativeExtAdData.setDescription(ad.getDescription());

						if (params.getBanKeyWord() != null && params.getBanKeyWord().length() > 0) {
							// Example: the ban list "a,,b" splits into "a", "" and "b". The empty
							// entry is skipped below, because contains("") would match every
							// title.
							String[] bannedKey = params.getBanKeyWord().split(",");
							boolean deny = false;
							for (int j = 0; j < bannedKey.length; j++) {
								if (bannedKey[j].isEmpty()) continue;
								// This is a case-sensitive substring test on either field, and one
								// hit is enough to drop the ad.
								if ((nativeExtAdData.getTitle() != null && nativeExtAdData.getTitle().contains(bannedKey[j]))
										|| (nativeExtAdData.getDescription() != null && nativeExtAdData.getDescription().contains(bannedKey[j]))) {
									deny = true;
									break;
								}
							}
							if (deny) {
								continue A;
							}
						}

						// Only the first image in the list becomes the main image.
						nativeExtAdData.setImageUrl(ad.getImageList().get(0).getImageUrl());
						if (ad.getIcon() != null && ad.getIcon().isValid()) {
							nativeExtAdData.setIconUrl(ad.getIcon().getImageUrl());
						} else {
							// Fallback icon used when the ad has no icon or its icon is not valid.
							nativeExtAdData.setIconUrl("http://static.adsdk.example/static/logo_256.png");
						}

						int interactType = ad.getInteractionType();
						// Interaction type 4 gets interact type 1 and the download label; every
						// other value gets 0 and the view-details label.
						if (interactType == 4) {
							nativeExtAdData.setInteractType(1);
							nativeExtAdData.setAction("立即下载");
						} else {
							nativeExtAdData.setInteractType(0);
							nativeExtAdData.setAction("查看详情");
						}

						// Image mode 5 maps to native type 1 and up type 11; all other modes map
						// to 0 and 10.
						if (ad.getImageMode() == 5) {
							nativeExtAdData.setNativeType(1);
							nativeExtAdData.setUpType(11);
						} else {
							nativeExtAdData.setUpType(10);
							nativeExtAdData.setNativeType(0);
						}

						// Keeps the source ad object on the wrapper alongside the copied fields.
						nativeExtAdData.setTTNativeData(ad);

						adDatas.add(nativeExtAdData);
					}

					// Reached when ads were returned but the keyword filter removed all of them.
					if (adDatas.size() <= 0) {
						if (mListener != null) {
							mListener.onADError(-1);
						}
						return;
					}

					if (mListener != null) {
						mListener.onADLoaded(adDatas);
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
