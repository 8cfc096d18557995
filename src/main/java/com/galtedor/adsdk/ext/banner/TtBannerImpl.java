/*
 * Requests one express banner through the com.bytedance.sdk.openadsdk library, renders it, and
 * puts the rendered view into the SdkParams container, forwarding events to a BannerExtAdListener.
 * Unlike the other banner paths, the container is cleared only once rendering succeeds, so a
 * failed load or render leaves its current content in place. The loaded ad is kept in mTTAd, and
 * each successful load destroys the previous one before replacing it. Shows count as receives,
 * while load errors, render failures and empty results are all reported as errors.
 */
package com.galtedor.adsdk.ext.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.tt.TTAdManagerHolder;

import java.util.List;

public class TtBannerImpl {

    public static final String TAG = "BAVI";
    private Context mContext;
    private SdkParams mSdkParams;
    private BannerExtAdListener mListener;
    /**
     * Holds the most recently loaded ad so that the next successful load can destroy it first.
     */
    private TTNativeExpressAd mTTAd;


    public void getAd(SdkParams sdkParams, BannerExtAdListener listener){
        this.mContext = sdkParams.getContext();
        this.mListener = listener;
        this.mSdkParams = sdkParams;

        if (SystemUtil.isTtAAROk()){

            // The holder is initialized on every getAd call, before the two get() calls below.
            TTAdManagerHolder.init(mContext.getApplicationContext(), mSdkParams.getAppId());

            TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);

            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

            // The express size is taken from the container width and height in SdkParams, with
            // unset values passed as 0. The count of 1 matches list.get(0) below, which uses only
            // the first ad.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mSdkParams.getPosId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(mSdkParams.getViewContainerWidth(), mSdkParams.getViewContainerHeight())
                    .setImageAcceptedSize(640, 320)
                    .build();

            TTAdNative.NativeExpressAdListener ttListener = new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "onError, code: " + code + ", msg: " + message);

                    if (null != mListener){
                        mListener.onADError(code);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty result is reported to mListener as an error.
                    if (list == null || list.size() == 0) {
                        if (null != mListener){
                            mListener.onADError(-1);
                        }
                        return;
                    }
                    // Destroying the old ad before the reference is overwritten keeps this
                    // instance holding one loaded ad at a time.
                    if (mTTAd != null) {
                        mTTAd.destroy();
                    }
                    mTTAd = list.get(0);

                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (null != mListener){
                                mListener.onADClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (null != mListener){
                                mListener.onADReceive();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Log.i(TAG, "onRenderFail, code: " + code + ", msg: " + msg);
                            if (null != mListener){
                                // A render failure passes the library's code through, and the
                                // container keeps whatever it held before.
                                mListener.onADError(code);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            //获取返回的view，进行view绑定
                            mSdkParams.getViewContainer().removeAllViews();
                            // The view handed to onRenderSuccess is the one attached, and clearing
                            // first makes it the only child.
                            mSdkParams.getViewContainer().addView(view);
                        }
                    });

                    // render is called only after the interaction listener is set, so
                    // onRenderSuccess and onRenderFail reach it.
                    mTTAd.render();
                }
            };


            // Results of this request arrive through ttListener, which gets an error or a list of
            // ads.
            mTTAdNative.loadBannerExpressAd(adSlot, ttListener);
        }else {
            Log.i(TAG, "getAd, tt aar failed");
            if (null != mListener){
                mListener.onADError(-1);
            }
        }
    }

}
