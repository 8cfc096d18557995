/*
 * Starts the ADEngine singleton for an Application. The config carries a fixed key and secret,
 * test mode off, and a channel that CommonUtils.getAppMetaData returns for the key CHANNEL_NAME.
 * The engine reports its state through IADEngineState callbacks. Only onFailed does anything, and
 * it logs the failure.
 */
package com.zalvebex.aiyuebao.manager

import android.app.Application

import com.tz.sdk.core.engine.ADEngine
import com.tz.sdk.core.engine.ADEngineConfig
import com.tz.sdk.core.engine.IADEngineState
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.library.utils.CommonUtils
import com.zalvebex.aiyuebao.utils.LogUtil

object TzManager {

    const val APP_KEY = ""

    const val APP_SECRET = ""

    fun initTz(application: Application) {
        val config = ADEngineConfig.Builder(application)
            .appKey(APP_KEY)
            .appSecret(APP_SECRET)
            .appChannel(CommonUtils.getAppMetaData(ZalvebexApplication.getContext(), "CHANNEL_NAME"))
            .forTest(false)// 测试模式
            .build()

        ADEngine.getInstance(application).start(config, object : IADEngineState {
            override fun onIdle() {

            }

            override fun onStarting() {

            }

            override fun onStarted() {//引擎启动

            }

            // errorCode is dropped. Only errorMessage, which may be null, is passed to LogUtil.d.
            override fun onFailed(errorCode: Int, errorMessage: String?) {//引擎启动失败
                LogUtil.d(errorMessage)
            }

        })
    }
}
