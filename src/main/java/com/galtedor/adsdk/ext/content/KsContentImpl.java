/*
 * Loads a ks content page for a position id and hands it to a ContentExtAdListener, wrapped in
 * ContentExtAdData. getAd checks the two SystemUtil flags, initialises KsAdSDK and loads the page.
 * It then attaches page and video listeners that forward each ContentItem's id, position and
 * material type to the same listener. The listener, context and params are kept in fields so the
 * anonymous callbacks can reach them after getAd returns. If either flag check fails, nothing is
 * loaded and the failure goes to onADError.
 */
package com.galtedor.adsdk.ext.content;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

public class KsContentImpl {
    public static final String TAG = "Content";

    private Context mContext;
    private KsContentPage mKsContentAd;
    private ContentExtAdListener mListener;
    private SdkParams mSdkParams;

    public KsContentImpl() {
    }

    /**
     * Returns nothing itself: success goes to onPageLoaded, and a failed library check goes to
     * onADError with -1 or -2. A null listener is allowed, so every call to it is guarded.
     */
    public void getAd(SdkParams sdkParams, ContentExtAdListener listener) {
        mContext = sdkParams.getContext();
        mListener = listener;
        mSdkParams = sdkParams;

        if (SystemUtil.isKsAAROk()) {
            if (SystemUtil.isKsContentAAROk()) {
                // KsAdSDK is initialised on each call, with the application context rather than
                // the passed one, before any load.
                KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder().appId(mSdkParams.getAppId()).appName(mSdkParams.getAppName()).build());
                // Every 'L' is stripped before parsing, so a position id of "123L" becomes 123; a
                // value that is still not a number makes Long.valueOf throw NumberFormatException.
                KsScene scene = new KsScene.Builder(Long.valueOf(mSdkParams.getPosId().replace("L", ""))).build();
                mKsContentAd = KsAdSDK.getLoadManager().loadContentPage(scene);

                // Listeners are attached right after loadContentPage returns, so they are in place
                // before the page is handed out below.
                mKsContentAd.setPageListener(new KsContentPage.PageListener() {
                    @Override
                    public void onPagePause(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onPagePause(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }

                    @Override
                    public void onPageResume(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onPageResume(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }

                    @Override
                    public void onPageEnter(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onPageEnter(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }

                    @Override
                    public void onPageLeave(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onPageLeave(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }
                });

                mKsContentAd.setVideoListener(new KsContentPage.VideoListener() {

                    @Override
                    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onVideoPlayStart(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }

                    @Override
                    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onVideoPlayPaused(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }

                    @Override
                    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onVideoPlayResume(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }

                    @Override
                    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                        if (null != mListener) {
                            mListener.onVideoPlayCompleted(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }

                    @Override
                    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                        // The two int arguments are dropped; the listener receives only the item's
                        // id, position and material type.
                        if (null != mListener) {
                            mListener.onVideoPlayError(contentItem.id, contentItem.position, contentItem.materialType);
                        }
                    }
                });

                // The tag must be CONTENT_TYPE_KS (9) for getFragment to return this page.
                ContentExtAdData cpd = new ContentExtAdData();
                cpd.setUpType(ContentExtAdData.CONTENT_TYPE_KS);
                cpd.setKsContentData(mKsContentAd);

                if (null != mListener) {
                    // Called synchronously from getAd, on the caller's thread.
                    mListener.onPageLoaded(cpd);
                }
            } else {
                // The content library check failed after the base check passed; this is reported
                // as -2.
                Log.i(TAG, "getAd, ks content aar failed");
                if (null != mListener) {
                    mListener.onADError(-2);
                }
            }
        } else {
            // The base ks library check failed, so the content check is skipped; this is reported
            // as -1.
            Log.i(TAG, "getAd, ks aar failed");
            if (null != mListener) {
                mListener.onADError(-1);
            }
        }
    }
}
