/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk.core.an;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstandin.AdStandIn;

public class JadNativeAd {
    private final int skipSeconds;
    private boolean closed;

    JadNativeAd(int skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public List<JadMaterialData> getDataList() {
        return Collections.singletonList(new JadMaterialData());
    }

    /**
     * Once the view is on screen: visible, a countdown tick, then closed after AdStandIn.PLAY_MS
     * or on a tap of a skip view. Click views report a click.
     */
    public void registerNativeView(Activity activity, ViewGroup view, List<View> clickViews, List<View> skipViews,
                                   JadSplashNativeAdInteractionListener l) {
        for (View v : clickViews) v.setOnClickListener(x -> l.nativeAdDidClick(this, x));
        for (View v : skipViews) v.setOnClickListener(x -> close(l, x));
        AdStandIn.whenShown(view, () -> {
            l.nativeAdBecomeVisible(this);
            l.nativeAdForSplashCountdown(this, skipSeconds);
            AdStandIn.later(AdStandIn.PLAY_MS, () -> close(l, view));
        });
    }

    private void close(JadSplashNativeAdInteractionListener l, View v) {
        if (closed) return;
        closed = true;
        l.nativeAdDidClose(this, v);
    }
}
