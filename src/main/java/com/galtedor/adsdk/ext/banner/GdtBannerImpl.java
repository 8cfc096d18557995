/*
 * Loads a unified banner from the com.qq.e library into the SdkParams container and forwards
 * no-ad, receive and click events to a BannerExtAdListener. getAd saves its inputs and checks that
 * the library classes are present. It then initializes the manager with the application context
 * and app id, builds the listener adapter, and creates the banner view with setRefresh(0). Finally
 * it starts the load and makes the view the container's only child. Exposure, close, overlay and
 * leave-application events are ignored.
 */
package com.galtedor.adsdk.ext.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class GdtBannerImpl {
    public static final String TAG = "BAVI";

    private Context mContext;
    private SdkParams mSdkParams;
    private BannerExtAdListener mListener;

    public void getAd(SdkParams sdkParams, BannerExtAdListener listener){
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        if (SystemUtil.isGdtAAROk()){
            // Initialization runs again on every getAd call, using the app id from the params
            // passed in.
            GDTADManager.getInstance().initWith(mContext.getApplicationContext(), mSdkParams.getAppId());

            UnifiedBannerADListener gdtListener = new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (null != mListener){
                        // The library's own error code is passed through unchanged, unlike the -1
                        // used when the library is missing.
                        mListener.onADError(adError.getErrorCode());
                    }
                }

                @Override
                public void onADReceive() {
                    if (null != mListener){
                        mListener.onADReceive();
                    }
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onADClicked() {
                    if (null != mListener){
                        mListener.onADClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            };

            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException out of getAd, before the container is changed.
            UnifiedBannerView gdtAdView = new UnifiedBannerView((Activity) mContext, mSdkParams.getPosId(), gdtListener);
            gdtAdView.setRefresh(0);
            // The load is started before the view is attached, so the old children are still in
            // the container at this point; results come back through gdtListener.
            gdtAdView.loadAD();

            mSdkParams.getViewContainer().removeAllViews();
            mSdkParams.getViewContainer().addView(gdtAdView);
        }else {
            Log.i(TAG, "getAd, gdt aar failed");
            if (null != mListener){
                mListener.onADError(-1);
            }
        }

    }

}
