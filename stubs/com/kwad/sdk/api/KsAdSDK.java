/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new StandInLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
