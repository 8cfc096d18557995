/*
 * Loads feed ads through JadAdNative and turns the returned material list into NativeExtAdData
 * items for the caller. getAd initializes JadYunSdk with the app id, supplies the OAID from params
 * through a custom controller, and sizes the image slot from the container width at a 16:9 ratio.
 * It then starts the load, passing the stored context as an Activity. nativeAdDidLoad caps the
 * count at the number requested and the number returned, drops items that match the banned keyword
 * list, and reports onADLoaded or onADError(-1). A null or empty result is routed through
 * nativeAdDidFail, which forwards the error's code.
 */
package com.galtedor.adsdk.ext.nativ;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.ad.sdk.JadAdNative;
import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.JadYunSdkConfig;
import com.jd.ad.sdk.core.an.JadMaterialData;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;
import com.jd.ad.sdk.model.error.JadErrorBuilder;
import com.jd.ad.sdk.widget.JadCustomController;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class JdNativeImpl {
    public static final String TAG = "NAI";
    private Context mContext;
    private NativeExtAdListener mListener;

    public void getAd(final SdkParams params, NativeExtAdListener listener) {
        this.mContext = params.getContext();
        this.mListener = listener;
        if (SystemUtil.isJdAAROk()) {
            // The application context is cast to Application for JadYunSdk.init, so this path
            // throws ClassCastException if getApplicationContext returns anything else.
            Context context = this.mContext.getApplicationContext();
            JadYunSdkConfig jadYunSdkConfig = new JadYunSdkConfig.Builder()
                    .setAppId(params.getAppId())
                    .setEnableLog(true)
                    .build();
            JadYunSdk.init((Application) context, jadYunSdkConfig);
            // The controller returns the OAID from the captured params each time it is asked.
            JadYunSdk.setCustomController(new JadCustomController() {
                @Override
                public String getOaid() {
                    return params.getOaid();
                }
            });
            Log.i(TAG, "jd width: " + params.getViewContainerWidth());
            Log.i(TAG, "jd height: " + params.getViewContainerHeight());
            int jdExpressWidth = params.getViewContainerWidth();
            // Height follows a 16:9 ratio with integer division, so a width of 1080 gives
            // 1080*9/16 = 607. The container height logged above is not used.
            int jdExpressHeight = jdExpressWidth * 9 / 16;
            Log.i(TAG, "jd width: " + jdExpressWidth);
            Log.i(TAG, "jd height: " + jdExpressHeight);
            JadNativeSlot adSlot = new JadNativeSlot.Builder()
                    .setPlacementId(params.getPosId())
                    .setImageSize(jdExpressWidth, jdExpressHeight)
                    .setSupportDeepLink(true)
                    .build();
            // params.getContext() must be an Activity here, or the cast throws ClassCastException;
            // the load itself is asynchronous.
            JadAdNative.getInstance().loadFeedAd((Activity) this.mContext, adSlot, new JadNativeAdCallback() {

                @Override
                public void nativeAdDidLoad(final JadNativeAd jadNativeAd) {
                    // A null ad, a null or empty list, or a null first item becomes a -1 error
                    // passed through nativeAdDidFail, so the caller sees the same path as for an
                    // SDK failure.
                    if (jadNativeAd == null || jadNativeAd.getDataList() == null || jadNativeAd.getDataList().isEmpty() || jadNativeAd.getDataList().get(0) == null) {
                        nativeAdDidFail(jadNativeAd, JadErrorBuilder.buildError(-1, "load ad is empty"));
                        return;
                    }
                    List<NativeExtAdData> baseAdsList = new ArrayList();
                    Log.i(JdNativeImpl.TAG, "getjd 3, size: " + params.getAdCount());
                    // Example: an adCount of 0 becomes 1, and an adCount of 3 with 2 materials
                    // returned becomes 2, so the loop never reads past the list.
                    int adCount = params.getAdCount();
                    if (adCount == 0) {
                        adCount = 1;
                    }
                    if (jadNativeAd.getDataList().size() < adCount) {
                        adCount = jadNativeAd.getDataList().size();
                    }
                    Log.i(JdNativeImpl.TAG, "getjd 3, size: " + jadNativeAd.getDataList().size());
                    for (int i = 0; i < adCount; i++) {
                        JadMaterialData jdnd = (JadMaterialData) jadNativeAd.getDataList().get(i);
                        NativeExtAdData nativeExtAdData = new NativeExtAdData(JdNativeImpl.this.mContext);
                        nativeExtAdData.setMute(params.isMute());
                        nativeExtAdData.setTitle(jdnd.getAdTitle());
                        // A null or empty title is replaced by a fixed default title before the
                        // keyword check, so the check sees that default.
                        if (TextUtils.isEmpty(jdnd.getAdTitle())) {
                            nativeExtAdData.setTitle("赞助商");
                        }
                        nativeExtAdData.setDescription(jdnd.getAdDescription());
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
                                } else if (!banKeys[j].isEmpty() && ((nativeExtAdData.getTitle() != null && nativeExtAdData.getTitle().contains(banKeys[j])) || (nativeExtAdData.getDescription() != null && nativeExtAdData.getDescription().contains(banKeys[j])))) {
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
                        // The icon is always a fixed URL. Only the first image of the material is
                        // used, and a material with no images gets no image URL.
                        nativeExtAdData.setIconUrl("http://static.adsdk.example/static/jd_logo_256.png");
                        if (jdnd.getAdImages() != null && !jdnd.getAdImages().isEmpty()) {
                            nativeExtAdData.setImageUrl(jdnd.getAdImages().get(0));
                        }
                        // Interact type 0, up type 12, native type 0 and the details label are the
                        // same for every item from this loader.
                        nativeExtAdData.setInteractType(0);
                        nativeExtAdData.setUpType(12);
                        nativeExtAdData.setNativeType(0);
                        nativeExtAdData.setAction("查看详情");
                        nativeExtAdData.setJdNativeData(jadNativeAd);
                        baseAdsList.add(nativeExtAdData);
                    }
                    // This list is empty only when every item within the capped count was banned.
                    if (baseAdsList.size() <= 0) {
                        if (JdNativeImpl.this.mListener != null) {
                            JdNativeImpl.this.mListener.onADError(-1);
                        }
                    } else if (JdNativeImpl.this.mListener != null) {
                        JdNativeImpl.this.mListener.onADLoaded(baseAdsList);
                    }
                }

                @Override
                public void nativeAdDidFail(JadNativeAd nativeAd, JadError error) {
                    Log.i(JdNativeImpl.TAG, "getjd failed: " + error.getMessage());
                    if (JdNativeImpl.this.mListener != null) {
                        // error.code is forwarded as is; for the empty-result case it is the -1
                        // built above.
                        JdNativeImpl.this.mListener.onADError(error.code);
                    }
                }
            });
            return;
        }
        // Reached only when the SDK check fails; the error is reported synchronously inside getAd.
        Log.i(TAG, "getAd, jd aar failed");
        NativeExtAdListener nativeExtAdListener = this.mListener;
        if (nativeExtAdListener != null) {
            nativeExtAdListener.onADError(-1);
        }
    }
}
