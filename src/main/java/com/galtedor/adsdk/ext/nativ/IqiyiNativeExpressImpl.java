/*
 * Requests one banner-style express ad through the QySdk client and gives it to the caller wrapped
 * in a single NativeExtAdData. getAd initializes QySdk with the app id and sets client info
 * carrying the OAID from params. It then creates an IQYNative from the stored context and loads a
 * banner slot for the position id, with a fixed channel id, the QYBANNER_TITLEABOVE style and
 * deeplink support. The banner callback reports onADLoaded with a one-item list, or onADError(-1)
 * when the banner or its view is missing, and onError forwards the SDK's code.
 */
package com.galtedor.adsdk.ext.nativ;

import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QyClientInfo;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

import java.util.ArrayList;
import java.util.List;

public class IqiyiNativeExpressImpl {
    public static final String TAG = "NAI";
    private Context mContext;
    private NativeExtAdListener mListener;
    private SdkParams mSdkParams;

    public void getAd(SdkParams params, NativeExtAdListener listener) {
        this.mContext = params.getContext();
        this.mListener = listener;
        this.mSdkParams = params;
        if (SystemUtil.isIQiYiAAROk()) {
            // QySdk is initialized on every getAd call, before the ad client is taken from it and
            // given the OAID.
            QySdk.init(this.mContext.getApplicationContext(), QySdkConfig.newAdConfig().appId(this.mSdkParams.getAppId()).build());
            QyClient client = QySdk.getAdClient();
            client.setClientInfo(QyClientInfo.newQyAdsClientInfo().oaid(this.mSdkParams.getOaid()).build());
            IQYNative iqyNative = client.createAdNative(this.mContext);
            // The slot uses a fixed channel id and the QYBANNER_TITLEABOVE style; the load is
            // asynchronous, and results come to the listener below.
            iqyNative.loadBannerAd(QyAdSlot.newQyAdSlot().codeId(this.mSdkParams.getPosId()).channelId(1122L).bannerStyle(QyBannerStyle.QYBANNER_TITLEABOVE).supportDeeplink(true).build(),
                    new IQYNative.BannerAdListener() {

                        @Override
                        public void onError(int error) {
                            Log.i(IqiyiNativeExpressImpl.TAG, "iqiyi error: " + error);
                            if (IqiyiNativeExpressImpl.this.mListener != null) {
                                // The SDK's error code goes to the caller unchanged.
                                IqiyiNativeExpressImpl.this.mListener.onADError(error);
                            }
                        }

                        @Override
                        public void onBannerAdLoad(IQyBanner qyBanner) {
                            // A banner whose view is null is treated as no banner: it is logged
                            // and reported as -1, but only when a listener is set.
                            if (qyBanner == null || qyBanner.getBannerView() == null) {
                                if (IqiyiNativeExpressImpl.this.mListener != null) {
                                    Log.i(IqiyiNativeExpressImpl.TAG, "iqiyi error1: " + -1);
                                    IqiyiNativeExpressImpl.this.mListener.onADError(-1);
                                    return;
                                }
                                return;
                            }
                            List<NativeExtAdData> baseAdsList = new ArrayList<>();
                            // Each load yields exactly one wrapper, tagged with up type 14 and
                            // native type 2, which holds the banner object.
                            NativeExtAdData nativeExtAdData = new NativeExtAdData(IqiyiNativeExpressImpl.this.mContext);
                            nativeExtAdData.setUpType(14);
                            nativeExtAdData.setNativeType(2);
                            nativeExtAdData.setIQiYiExpressData(qyBanner);
                            baseAdsList.add(nativeExtAdData);
                            if (baseAdsList.size() <= 0) {
                                if (IqiyiNativeExpressImpl.this.mListener != null) {
                                    IqiyiNativeExpressImpl.this.mListener.onADError(-1);
                                    return;
                                }
                                return;
                            } else if (IqiyiNativeExpressImpl.this.mListener != null) {
                                IqiyiNativeExpressImpl.this.mListener.onADLoaded(baseAdsList);
                                return;
                            } else {
                                return;
                            }
                        }
                    });
            return;
        }
        // Reached only when the SDK check fails; the error is reported synchronously inside getAd.
        Log.i(TAG, "getAd, iqiyi aar failed");
        NativeExtAdListener nativeExtAdListener = this.mListener;
        if (nativeExtAdListener != null) {
            nativeExtAdListener.onADError(-1);
        }
    }
}
