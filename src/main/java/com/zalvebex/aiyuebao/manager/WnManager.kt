/*
 * Wraps WNAdSdk. initWn builds a WNAdConfig from the fixed app id, BuildConfig.DEBUG and the
 * Application and hands it to WNAdSdk.initialize. setOaid passes the given oaid string straight to
 * WNAdSdk.setOaid. The WN_AD_VEDIO constants are public reward-video placement ids.
 */
package com.zalvebex.aiyuebao.manager

import android.app.Application

import com.wannuosili.sdk.WNAdConfig
import com.wannuosili.sdk.WNAdSdk
import com.zalvebex.aiyuebao.BuildConfig

object WnManager {

    private const val APP_ID = ""

    /**奖励视频*/
    const val WN_AD_VEDIO_DRINK_POSTID = ""
    const val WN_AD_VEDIO_ERASE_POSTID = ""
    const val WN_AD_VEDIO_MAIN_POSTID = ""
    const val WN_AD_VEDIO_MOREDIALOG_POSTID = ""//首页底部弹窗
    const val WN_AD_VEDIO_TURNABLE_POSTID = ""

    fun setOaid(oaid: String) {
        WNAdSdk.setOaid(oaid);
    }
    fun initWn(application: Application) {
        WNAdSdk.initialize(
            WNAdConfig.Builder()
                .setAppId(APP_ID)
                .setDebug(BuildConfig.DEBUG)
                .setContext(application)
                .build()
        );// 初始化SDK
    }
}
