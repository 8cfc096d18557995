/*
 * Starts the X5 environment through QbSdk, then initialises the XRNewsManager singleton with an
 * app id and WX_APP_ID.
 */
package com.zalvebex.aiyuebao.manager

import android.app.Application

import com.tencent.smtt.sdk.QbSdk
import com.zalvebex.aiyuebao.BuildConfig
import com.xr.xrsdk.XRNewsManager

object RsNewsManager {
    private const val APP_ID = ""

    /**
     * 测试渠道
     */
    private const val APP_ID_TEST = ""

    private const val WX_APP_ID = ""

    fun init(application: Application) {
        QbSdk.initX5Environment(application, null);


        // BuildConfig.DEBUG alone picks the id. Debug builds get APP_ID_TEST and release builds
        // get APP_ID, with WX_APP_ID the same in both.
        if (BuildConfig.DEBUG) {
            XRNewsManager.getInstance()
                .init(application, APP_ID_TEST, WX_APP_ID);
        } else {
            XRNewsManager.getInstance()
                .init(application, APP_ID, WX_APP_ID);
        }
    }
}
