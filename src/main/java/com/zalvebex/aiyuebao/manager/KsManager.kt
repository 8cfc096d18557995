/*
 * Initialises KsAdSDK from an Application. initKs builds a SdkConfig from the fixed app id, the
 * app_name string resource, a shown download notification and BuildConfig.DEBUG, then passes it to
 * KsAdSDK.init. The two public Long constants are placement ids.
 */
package com.zalvebex.aiyuebao.manager

import android.app.Application

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.zalvebex.aiyuebao.BuildConfig
import com.zalvebex.aiyuebao.R

object KsManager {
    /**
     * 快手广告商appid
     */

    private const val KS_APP_ID =""
    const val KS_AD_NATIVEEXPRESS_AWARD =0L
    const val KS_AD_VEDIO_POSTID =0L //奖励视频广告

    fun initKs(application: Application) {
        val config = SdkConfig.Builder()
            .appId(KS_APP_ID) // 指定AppId
            .appName(application.getString(R.string.app_name)) //指定应用名称
            .showNotification(true) // 展示下载通知栏
            .debug(BuildConfig.DEBUG) // 是否开启调试模式
            .build();
        KsAdSDK.init(application, config);
    }
}
