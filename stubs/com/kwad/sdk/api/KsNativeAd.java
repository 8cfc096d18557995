/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstandin.AdStandIn;

/** A placeholder native ad of material type 1, whose "video" view is the plain "广告" view. */
public class KsNativeAd {
    private VideoPlayListener videoPlayListener;

    KsNativeAd() {
    }

    /**
     * These are fixed values here: material type 1, interaction type 2 and no images. The Kuaishou
     * SDK gives each loaded ad its own values.
     */
    public int getMaterialType() { return 1; }
    public List<KsImage> getImageList() { return Collections.emptyList(); }
    public String getAdDescription() { return "广告"; }
    public String getAppName() { return "广告"; }
    public String getAppPackageName() { return ""; }
    public String getAppVersion() { return ""; }
    public String getCorporationName() { return ""; }
    public long getAppPackageSize() { return 0; }
    public String getAppPrivacyUrl() { return ""; }
    public String getPermissionInfo() { return ""; }
    public float getAppScore() { return 0; }
    public String getAppDownloadCountDes() { return ""; }
    public int getInteractionType() { return 2; }
    public String getAppIconUrl() { return ""; }
    public String getActionDescription() { return "查看详情"; }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        View v = AdStandIn.view(context);
        AdStandIn.whenShown(v, () -> {
            if (videoPlayListener != null) videoPlayListener.onVideoPlayStart();
        });
        return v;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener l) {
        if (l == null) return;
        for (View v : clickViews) v.setOnClickListener(x -> l.onAdClicked(x, this));
        AdStandIn.whenShown(container, () -> l.onAdShow(this));
    }

    /**
     * The listener is ignored here, so no download progress is reported, as the Kuaishou SDK does
     * for app ads.
     */
    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();
        void onVideoPlayComplete();
        void onVideoPlayError(int what, int extra);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
    }
}
