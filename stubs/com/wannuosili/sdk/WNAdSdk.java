/* Stand-in for the Wannuosili (WN) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.wannuosili.sdk;

public class WNAdSdk {
    private static final WNAdManager MANAGER = new WNAdManager();

    public static void setOaid(String oaid) {
    }

    public static void initialize(WNAdConfig config) {
    }

    public static WNAdManager getAdManager() {
        return MANAGER;
    }
}
