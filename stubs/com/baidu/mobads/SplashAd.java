/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdStandIn;

/** Creating it loads the placeholder splash into the container. */
public class SplashAd {
    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String posId, boolean canClick) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onAdFailed(AdStandIn.NO_NETWORK_MSG));
            return;
        }
        View view = AdStandIn.splash(context, listener::onAdPresent, listener::onAdDismissed);
        view.setOnClickListener(v -> listener.onAdClick());
        AdStandIn.post(listener::onADLoaded, () -> container.addView(view, new ViewGroup.LayoutParams(-1, -1)));
    }
}
