/*
 * Loads self-rendered native ads through NativeUnifiedAD and converts each NativeUnifiedADData
 * into a NativeExtAdData for the caller. getAd initializes GDTADManager with the app id, sets
 * video duration, play and render options, and requests getAdCount() ads. The asynchronous result
 * goes to the anonymous NativeADUnifiedListener, which fills in title, description, image, icon
 * and action for each item and drops items that match the banned keyword list. It then reports
 * onADLoaded with the remaining items, or onADError(-1) when none remain. A failed SDK check or an
 * empty result also ends in onADError(-1), while onNoAD passes the SDK's error code on.
 */
package com.galtedor.adsdk.ext.nativ;

import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeUnifiedImpl {
    public static final String TAG = "NAI";
    private Context mContext;
    private NativeExtAdListener mListener;
    private SdkParams mSdkParams;

    public void getAd(final SdkParams params, NativeExtAdListener listener) {
        this.mContext = params.getContext();
        this.mListener = listener;
        this.mSdkParams = params;
        if (SystemUtil.isGdtAAROk()) {
            GDTADManager.getInstance().initWith(this.mContext.getApplicationContext(), this.mSdkParams.getAppId());
            this.mContext.getApplicationContext();
            NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {

                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // A null or empty result reports -1. A non-empty result with a null listener
                    // is ignored, and nothing is built.
                    if (list == null || list.isEmpty()) {
                        if (GdtNativeUnifiedImpl.this.mListener != null) {
                            GdtNativeUnifiedImpl.this.mListener.onADError(-1);
                        }
                    } else if (GdtNativeUnifiedImpl.this.mListener != null && list.size() > 0) {
                        List<NativeExtAdData> baseAdsList = new ArrayList();
                        for (int i = 0; i < list.size(); i++) {
                            NativeUnifiedADData data = list.get(i);
                            NativeExtAdData nativeExtAdData = new NativeExtAdData(GdtNativeUnifiedImpl.this.mContext);
                            nativeExtAdData.setTitle(data.getTitle());
                            nativeExtAdData.setDescription(data.getDesc());
                            nativeExtAdData.setImageUrl(data.getImgUrl());
                            nativeExtAdData.setIconUrl(data.getIconUrl());
                            // App ads get interact type 1 and the download label; all others get
                            // type 0 and the details label.
                            if (data.isAppAd()) {
                                nativeExtAdData.setInteractType(1);
                                nativeExtAdData.setAction("立即下载");
                            } else {
                                nativeExtAdData.setInteractType(0);
                                nativeExtAdData.setAction("查看详情");
                            }
                            // Skip ads whose title or description contains a banned keyword
                            if (params.getBanKeyWord() != null && params.getBanKeyWord().length() > 0) {
                                boolean isBanKeyWord = false;
                                // Keys match as case-sensitive substrings. An empty entry, as in
                                // "a,,b", is ignored.
                                String[] banKeys = params.getBanKeyWord().split(",");
                                int j = 0;
                                while (true) {
                                    if (j >= banKeys.length) {
                                        break;
                                    } else if (banKeys[j].length() > 0 && ((nativeExtAdData.getTitle() != null && nativeExtAdData.getTitle().contains(banKeys[j])) || (nativeExtAdData.getDescription() != null && nativeExtAdData.getDescription().contains(banKeys[j])))) {
                                        isBanKeyWord = true;
                                        break;
                                    } else {
                                        j++;
                                    }
                                }
                                if (isBanKeyWord) {
                                    continue;
                                }
                            }
                            // Up type 4 and native type 0 are fixed tags for this loader, and the
                            // SDK data object is kept in the wrapper.
                            nativeExtAdData.setUpType(4);
                            nativeExtAdData.setNativeType(0);
                            nativeExtAdData.setGDTUnifiedData(data);
                            baseAdsList.add(nativeExtAdData);
                        }
                        // This list is empty only when every item was banned.
                        if (baseAdsList.size() <= 0) {
                            if (GdtNativeUnifiedImpl.this.mListener != null) {
                                GdtNativeUnifiedImpl.this.mListener.onADError(-1);
                                return;
                            }
                            return;
                        } else if (GdtNativeUnifiedImpl.this.mListener != null) {
                            GdtNativeUnifiedImpl.this.mListener.onADLoaded(baseAdsList);
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // The SDK's error code is logged and then forwarded unchanged.
                    Log.i(GdtNativeUnifiedImpl.TAG, "getGDTNativeUnifiedAD，onNoAD， err: " + adError.getErrorCode());
                    if (GdtNativeUnifiedImpl.this.mListener != null) {
                        GdtNativeUnifiedImpl.this.mListener.onADError(adError.getErrorCode());
                    }
                }
            };
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(this.mContext, this.mSdkParams.getPosId(), nativeADUnifiedListener);
            // The duration limits and the play and render settings are fixed values, all set
            // before loadData starts the request.
            nativeUnifiedAD.setMinVideoDuration(0);
            nativeUnifiedAD.setMaxVideoDuration(0);
            nativeUnifiedAD.setVideoPlayPolicy(1);
            nativeUnifiedAD.setVideoADContainerRender(1);
            nativeUnifiedAD.loadData(this.mSdkParams.getAdCount());
            return;
        }
        // Reached only when the SDK check fails; the error is reported synchronously within getAd.
        Log.i(TAG, "getAd, gdt aar failed");
        NativeExtAdListener nativeExtAdListener = this.mListener;
        if (nativeExtAdListener != null) {
            nativeExtAdListener.onADError(-1);
        }
    }
}
