/*
 * Loads feed ads through BaiduNativeManager and turns each returned NativeResponse into a
 * NativeExtAdData for the caller's NativeExtAdListener. getAd stores the params and listener in
 * fields and checks SystemUtil.isBdAAROk. If the check passes, it sets the app id on AdView and
 * starts an asynchronous load. Results arrive in the anonymous NativeLoadListener, which drops
 * responses that match the banned keyword list, fills in title, text, images and action for the
 * rest, and reports either onADLoaded with the kept list or onADError(-1). The fields are
 * overwritten on each call, so callbacks of a load still pending report to whichever listener
 * getAd stored last.
 */
package com.galtedor.adsdk.ext.nativ;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class BdNativeImpl {
    /**
     * Log tag; the other native loaders in this package use the same value, so their logs share
     * one tag.
     */
    public static final String TAG = "NAI";
    private Context mContext;
    private NativeExtAdListener mListener;
    private SdkParams mSdkParams;

    /**
     * params must supply a Context, since getContext() is dereferenced as soon as the SDK check
     * passes. The listener may be null, and every report below checks for that.
     */
    public void getAd(final SdkParams params, NativeExtAdListener listener) {
        this.mContext = params.getContext();
        this.mListener = listener;
        this.mSdkParams = params;
        if (SystemUtil.isBdAAROk()) {
            this.mContext.getApplicationContext();
            AdView.setAppSid(this.mContext, this.mSdkParams.getAppId());
            // The request uses a fixed download-confirm policy value of 1. The load is
            // asynchronous, so getAd returns right after this call and all results come through
            // the listener below.
            new BaiduNativeManager(this.mContext, this.mSdkParams.getPosId()).loadFeedAd(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
                    new BaiduNativeManager.NativeLoadListener() {

                        @Override
                        public void onNativeLoad(List<NativeResponse> relatedNativeResponse) {
                            // A null or empty list falls to the else branch and reports
                            // onADError(-1). With a non-empty list but no listener, nothing is
                            // built or reported.
                            if (relatedNativeResponse != null && relatedNativeResponse.size() != 0) {
                                if (BdNativeImpl.this.mListener != null && relatedNativeResponse.size() > 0) {
                                    List<NativeExtAdData> baseAdsList = new ArrayList();
                                    for (int i = 0; i < relatedNativeResponse.size(); i++) {
                                        NativeResponse nativeResponse = relatedNativeResponse.get(i);
                                        // Each response gets its own wrapper; mute comes from the
                                        // params captured by this callback.
                                        NativeExtAdData nativeExtAdData = new NativeExtAdData(BdNativeImpl.this.mContext);
                                        nativeExtAdData.setMute(params.isMute());
                                        nativeExtAdData.setTitle(nativeResponse.getTitle());
                                        nativeExtAdData.setDescription(nativeResponse.getDesc());
                                        // Skip ads whose title or description contains a banned keyword
                                        if (params.getBanKeyWord() != null && params.getBanKeyWord().length() > 0) {
                                            boolean isBanKeyWord = false;
                                            // Keys match as case-sensitive substrings. Trailing
                                            // commas are dropped by split, and an empty entry, as
                                            // in "a,,b", is skipped.
                                            String[] banKeys = params.getBanKeyWord().split(",");
                                            int j = 0;
                                            while (true) {
                                                if (j < banKeys.length) {
                                                    // A null title or description counts as no match on
                                                    // that side. Example: keys "spam,,win" split to
                                                    // spam, an empty entry and win; a title "Big win"
                                                    // with a null description passes the first two keys
                                                    // and is marked banned on the third.
                                                    if (banKeys[j].isEmpty() || ((nativeExtAdData.getTitle() == null || !nativeExtAdData.getTitle().contains(banKeys[j])) && (nativeExtAdData.getDescription() == null || !nativeExtAdData.getDescription().contains(banKeys[j])))) {
                                                        j++;
                                                    } else {
                                                        isBanKeyWord = true;
                                                        break;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                            // A banned ad is dropped before its icon, images and
                                            // action are set, so nothing of it reaches
                                            // baseAdsList.
                                            if (isBanKeyWord) {
                                                continue;
                                            }
                                        }
                                        nativeExtAdData.setIconUrl(nativeResponse.getIconUrl());
                                        nativeExtAdData.setImageUrl(nativeResponse.getImageUrl());
                                        // The response's icon URL is replaced by a fixed fallback
                                        // when it is null or empty; the image URL has no fallback.
                                        if (TextUtils.isEmpty(nativeResponse.getIconUrl())) {
                                            nativeExtAdData.setIconUrl("http://static.adsdk.example/static/logo_256.png");
                                        }
                                        // Download ads get interact type 1 and the download label;
                                        // all others get type 0 and the details label.
                                        if (nativeResponse.isDownloadApp()) {
                                            nativeExtAdData.setInteractType(1);
                                            nativeExtAdData.setAction("立即下载");
                                        } else {
                                            nativeExtAdData.setInteractType(0);
                                            nativeExtAdData.setAction("查看详情");
                                        }
                                        // Native type 0 and up type 3 are fixed tags on every
                                        // wrapper from this loader, and the raw NativeResponse is
                                        // kept with it through setBdData.
                                        nativeExtAdData.setNativeType(0);
                                        nativeExtAdData.setUpType(3);
                                        nativeExtAdData.setBdData(nativeResponse);
                                        baseAdsList.add(nativeExtAdData);
                                    }
                                    // This list is empty only when every response was banned; the
                                    // caller then gets onADError(-1) instead of an empty
                                    // onADLoaded.
                                    if (baseAdsList.size() <= 0) {
                                        if (BdNativeImpl.this.mListener != null) {
                                            BdNativeImpl.this.mListener.onADError(-1);
                                            return;
                                        }
                                        return;
                                    } else if (BdNativeImpl.this.mListener != null) {
                                        BdNativeImpl.this.mListener.onADLoaded(baseAdsList);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                            } else if (BdNativeImpl.this.mListener != null) {
                                BdNativeImpl.this.mListener.onADError(-1);
                            }
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode nativeErrorCode) {
                            Log.i(BdNativeImpl.TAG, "onNativeFail reason:" + nativeErrorCode.name());
                        }

                        @Override
                        public void onVideoDownloadSuccess() {
                        }

                        @Override
                        public void onVideoDownloadFailed() {
                        }

                        @Override
                        public void onLpClosed() {
                        }

                        @Override
                        public void onLoadFail(String s, String s1) {
                            // A load failure logs the SDK's reason and code strings but reports a
                            // flat -1 to the caller.
                            Log.w(BdNativeImpl.TAG, "onLoadFail reason:" + s + "errorCode:" + s1);
                            if (BdNativeImpl.this.mListener != null) {
                                BdNativeImpl.this.mListener.onADError(-1);
                            }
                        }
                    });
            return;
        }
        // Reached only when the SDK check fails; the error is reported synchronously, inside the
        // getAd call.
        Log.i(TAG, "getAd, bd aar failed");
        NativeExtAdListener nativeExtAdListener = this.mListener;
        if (nativeExtAdListener != null) {
            nativeExtAdListener.onADError(-1);
        }
    }
}
