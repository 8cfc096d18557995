/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The real SDK reloads the banner at this interval in seconds, but this stub ignores it.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG)));
            return;
        }
        View view = AdStandIn.view(getContext());
        view.setOnClickListener(v -> listener.onADClicked());
        AdStandIn.post(() -> {
            removeAllViews();
            addView(view, new LayoutParams(-1, -1));
            listener.onADReceive();
        }, listener::onADExposure);
    }
}
