/*
 * Guards the tt SDK so it is initialised at most once per process. init runs TTAdSdk.init only
 * while sInit is false, and get refuses to hand out the manager before that, so init must be
 * called before get.
 */
package com.galtedor.adsdk.ext.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtedor.adsdk.ext.comm.SystemUtil;

/**
 * Initialises the tt SDK once, with the app id of the first request, and hands out its manager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            // This is an unchecked exception, so a get before init crashes the caller unless it
            // catches RuntimeException.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Synchronized so that two first requests on different threads cannot both initialise the SDK.
     */
    public static synchronized void init(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appId));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(SystemUtil.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(false)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }
}
