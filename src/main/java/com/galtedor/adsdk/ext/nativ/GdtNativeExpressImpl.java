/*
 * Loads template-rendered express ads through NativeExpressAD2, renders each one, and reports to
 * NativeExtAdListener only after every ad has either rendered or failed. getAd initializes
 * GDTADManager with the app id, builds the loader with the container width and a video option, and
 * requests getAdCount() ads. onLoadSuccess records the batch size in mGdtNativeExpressSize,
 * attaches a per-ad AdEventListener and calls render on each ad. Each render success appends a
 * wrapper to a shared list, each render failure lowers the expected count, and whichever callback
 * makes the list size equal that count sends the result. Clicks, exposures and closes are
 * forwarded to the wrapper created on render success.
 */
package com.galtedor.adsdk.ext.nativ;

import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeExpressImpl {
    public static final String TAG = "NAI";
    private Context mContext;
    private NativeExtAdListener mListener;
    private SdkParams mSdkParams;
    /**
     * Number of ads still expected to finish rendering in the current batch. It is set in
     * onLoadSuccess and lowered by one on each render failure. Because it is an instance field,
     * overlapping loads on one instance share it.
     */
    private int mGdtNativeExpressSize = 0;

    public void getAd(SdkParams params, NativeExtAdListener listener) {
        this.mContext = params.getContext();
        this.mListener = listener;
        this.mSdkParams = params;
        if (SystemUtil.isGdtAAROk()) {
            GDTADManager.getInstance().initWith(this.mContext.getApplicationContext(), this.mSdkParams.getAppId());
            this.mContext.getApplicationContext();
            NativeExpressAD2.AdLoadListener gDTNativeExpressAD = new NativeExpressAD2.AdLoadListener() {

                @Override
                public void onLoadSuccess(List<NativeExpressADData2> nativeExpressADDataList) {
                    // The count is set before any render call, so render callbacks compare against
                    // the full batch size.
                    GdtNativeExpressImpl.this.mGdtNativeExpressSize = nativeExpressADDataList == null ? 0 : nativeExpressADDataList.size();
                    if (nativeExpressADDataList == null || nativeExpressADDataList.isEmpty()) {
                        if (GdtNativeExpressImpl.this.mListener != null) {
                            GdtNativeExpressImpl.this.mListener.onADError(-1);
                            return;
                        }
                        return;
                    }
                    // Every render callback of this batch shares this list; its size, measured
                    // against mGdtNativeExpressSize, decides when the batch is complete.
                    final List<NativeExtAdData> adDatas = new ArrayList<>();
                    adDatas.clear();
                    for (int i = 0; i < nativeExpressADDataList.size(); i++) {
                        // A copy of i for the anonymous listener, which can only capture
                        // effectively final locals.
                        final int adIndex = i;
                        NativeExpressADData2 nele = (NativeExpressADData2) nativeExpressADDataList.get(i);
                        nele.setAdEventListener(new AdEventListener() {
                            // Ad data created for this express ad once it has rendered
                            private NativeExtAdData mAdData;

                            @Override
                            public void onClick() {
                                // mAdData is set only in onRenderSuccess, so a click before a
                                // successful render, or on an ad whose render failed, is ignored.
                                if (mAdData != null) {
                                    mAdData.onExpressClicked();
                                }
                            }

                            @Override
                            public void onExposed() {
                                if (mAdData != null) {
                                    mAdData.onExpressExposure();
                                }
                            }

                            @Override
                            public void onRenderSuccess() {
                                Log.i(GdtNativeExpressImpl.TAG, "getGdtNativeExpressAD, onRenderSuccess");
                                // The wrapper is built only at this point, so an ad that never
                                // renders never reaches the caller.
                                NativeExtAdData baseAds = new NativeExtAdData(GdtNativeExpressImpl.this.mContext);
                                baseAds.setUpType(6);
                                baseAds.setNativeType(2);
                                baseAds.setGDTExpressData((NativeExpressADData2) nativeExpressADDataList.get(adIndex));
                                mAdData = baseAds;
                                adDatas.add(baseAds);
                                // Example: in a batch of 3 with no failures, the third success
                                // reports. If one ad has already failed, the count is 2 and the
                                // second success reports.
                                if (adDatas.size() == GdtNativeExpressImpl.this.mGdtNativeExpressSize) {
                                    Log.i(GdtNativeExpressImpl.TAG, "getGdtNativeExpressAD, listener");
                                    if (GdtNativeExpressImpl.this.mListener != null) {
                                        GdtNativeExpressImpl.this.mListener.onADLoaded(adDatas);
                                    }
                                }
                            }

                            @Override
                            public void onRenderFail() {
                                // Example: with 3 ads, two rendered and then one failing, the
                                // count drops to 2, matches the list size, and onADLoaded is sent
                                // from here. If all 3 fail, the count reaches 0 with an empty list
                                // and onADError(-1) is sent.
                                GdtNativeExpressImpl.this.mGdtNativeExpressSize = GdtNativeExpressImpl.this.mGdtNativeExpressSize - 1;
                                if (adDatas.size() == GdtNativeExpressImpl.this.mGdtNativeExpressSize) {
                                    Log.i(GdtNativeExpressImpl.TAG, "getGdtNativeExpressAD, left size: " + GdtNativeExpressImpl.this.mGdtNativeExpressSize);
                                    if (GdtNativeExpressImpl.this.mGdtNativeExpressSize == 0) {
                                        if (GdtNativeExpressImpl.this.mListener != null) {
                                            GdtNativeExpressImpl.this.mListener.onADError(-1);
                                        }
                                    } else if (GdtNativeExpressImpl.this.mListener != null) {
                                        GdtNativeExpressImpl.this.mListener.onADLoaded(adDatas);
                                    }
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if (mAdData != null) {
                                    mAdData.onExpressClosed();
                                }
                            }
                        });
                        // render is called only after the event listener is attached, so the
                        // render callbacks above reach this listener.
                        nele.render();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Unlike the other failure paths, this one passes the SDK's own error code on
                    // to the caller.
                    Log.i(GdtNativeExpressImpl.TAG, "getGDTNativeExpressAD，onNoAD， err: " + adError.getErrorCode());
                    if (GdtNativeExpressImpl.this.mListener != null) {
                        GdtNativeExpressImpl.this.mListener.onADError(adError.getErrorCode());
                    }
                }

            };
            NativeExpressAD2 nativeExpressAD = new NativeExpressAD2(this.mContext, this.mSdkParams.getPosId(), gDTNativeExpressAD);
            nativeExpressAD.setAdSize(this.mSdkParams.getViewContainerWidth(), 0);
            nativeExpressAD.setVideoOption2(getVideoOption());
            // loadAd is asynchronous; results arrive in the listener above.
            nativeExpressAD.loadAd(this.mSdkParams.getAdCount());
            return;
        }
        // Reached only when the SDK check fails; the error is reported synchronously within getAd.
        Log.i(TAG, "getAd, gdt aar failed");
        NativeExtAdListener nativeExtAdListener = this.mListener;
        if (nativeExtAdListener != null) {
            nativeExtAdListener.onADError(-1);
        }
    }

    /**
     * Video ads autoplay under the WIFI policy and start muted, while the detail page plays with
     * sound; both duration limits are passed as 0.
     */
    private VideoOption2 getVideoOption() {
        VideoOption2.Builder builder = new VideoOption2.Builder();
        return builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0)
                .build();
    }
}
