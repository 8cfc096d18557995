/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.engine;

import android.content.Context;

import adstandin.AdStandIn;

/** Starts when given an app key; loads fail until it has started. */
public class ADEngine {
    private static final ADEngine INSTANCE = new ADEngine();
    private boolean started;

    public static ADEngine getInstance(Context context) {
        return INSTANCE;
    }

    public static boolean isStarted() {
        return INSTANCE.started;
    }

    public void start(ADEngineConfig config, IADEngineState state) {
        if (AdStandIn.offline()) {
            AdStandIn.post(state::onStarting, () -> state.onFailed(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
            return;
        }
        AdStandIn.post(state::onStarting, () -> {
            started = true;
            state.onStarted();
        });
    }
}
