/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adstandin.AdStandIn;

public class SplashAD {
    public String eCPMLevel = "";
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Map<String, String> ext = new HashMap<>();

    /**
     * skipContainer and fetchDelay are ignored here, while the real SDK uses them as the skip
     * button and the fetch timeout.
     */
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG)));
            return;
        }
        View view = AdStandIn.splash(context, () -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(AdStandIn.PLAY_MS);
        }, listener::onADDismissed);
        view.setOnClickListener(v -> listener.onADClicked());
        AdStandIn.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L),
                () -> container.addView(view, new ViewGroup.LayoutParams(-1, -1)));
    }

    public Map<String, String> getExt() {
        return ext;
    }
}
