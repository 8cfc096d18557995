/*
 * Shows a banner from the com.baidu.mobads library inside the SdkParams container and forwards its
 * events to a BannerExtAdListener. getAd saves its inputs and checks that the library is on the
 * classpath. It then registers the app id, builds an AdView for the position id, and makes that
 * view the container's only child. Shows are reported as receives, clicks as clicks, and failures
 * as error code -1; the other callbacks do nothing.
 */
package com.galtedor.adsdk.ext.banner;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

import org.json.JSONObject;

public class BdBannerImpl {

    public static final String TAG = "BAVI";

    private Context mContext;
    private SdkParams mSdkParams;
    private BannerExtAdListener mListener;

    public void getAd(SdkParams sdkParams, BannerExtAdListener listener){
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        // When the library is missing, no view is touched and the listener gets -1 at once, inside
        // getAd.
        if (SystemUtil.isBdAAROk()){
            // The app id is registered before the AdView is built, on every getAd call.
            AdView.setAppSid(mContext, mSdkParams.getAppId());

            AdView adView = new AdView(mContext, mSdkParams.getPosId());

            AdViewListener listener1 = new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {

                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    // The callbacks read the mListener field rather than a captured copy, so a
                    // later getAd on the same instance sends events from older views to the newest
                    // listener.
                    if (null != mListener){
                        mListener.onADReceive();
                    }

                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    if (null != mListener){
                        mListener.onADClicked();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    Log.w(TAG, "onAdFailed " + s);
                    if (null != mListener){
                        mListener.onADError(-1);
                    }

                }

                @Override
                public void onAdSwitch() {

                }

                @Override
                public void onAdClose(JSONObject jsonObject) {

                }
            };

            adView.setListener(listener1);

            // Clearing first leaves this banner as the only child; any earlier banner or other
            // child is dropped from the container.
            mSdkParams.getViewContainer().removeAllViews();
            mSdkParams.getViewContainer().addView(adView);
        }else {
            Log.i(TAG, "getAd, bd aar failed");
            if (null != mListener){
                mListener.onADError(-1);
            }
        }
    }

}
