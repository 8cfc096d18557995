/*
 * Loads a ks feed page for a position id and hands it to a FeedExtAdListener, wrapped in
 * FeedExtAdData. It follows the same checks and error codes as KsContentImpl but attaches no page
 * or video listeners.
 */
package com.galtedor.adsdk.ext.content;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

public class KsFeedPageImpl {
    public static final String TAG = "FeedPage";

    private Context mContext;
    private FeedExtAdListener mListener;
    private SdkParams mSdkParams;

    public KsFeedPageImpl() {
    }

    public void getAd(SdkParams sdkParams, FeedExtAdListener listener) {
        // The fields keep the last call's arguments; each getAd call overwrites them.
        mContext = sdkParams.getContext();
        mListener = listener;
        mSdkParams = sdkParams;

        if (SystemUtil.isKsAAROk()) {
            // Uses the content-library check too: failing it reports -2, and failing the base
            // check reports -1.
            if (SystemUtil.isKsContentAAROk()) {
                KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder().appId(mSdkParams.getAppId()).appName(mSdkParams.getAppName()).build());
                // All 'L' characters are removed before parsing, so "456L" yields 456.
                KsScene scene = new KsScene.Builder(Long.valueOf(mSdkParams.getPosId().replace("L", ""))).build();
                KsFeedPage feedPage = KsAdSDK.getLoadManager().loadFeedPage(scene);

                FeedExtAdData cpd = new FeedExtAdData();
                cpd.setUpType(FeedExtAdData.FEED_TYPE_KS);
                cpd.setKsFeedData(feedPage);

                if (null != mListener) {
                    // Delivered synchronously from getAd; with a null listener, the page is
                    // silently dropped.
                    mListener.onPageLoaded(cpd);
                }
            } else {
                Log.i(TAG, "getAd, ks content aar failed");
                if (null != mListener) {
                    mListener.onADError(-2);
                }
            }
        } else {
            Log.i(TAG, "getAd, ks aar failed");
            if (null != mListener) {
                mListener.onADError(-1);
            }
        }
    }
}
