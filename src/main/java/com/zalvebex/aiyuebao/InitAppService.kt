/*
 * Runs one-time SDK setup on the service's worker thread. start sends an ACTION_INIT intent to
 * this service; onHandleIntent checks the action and the isInit flag, then sets up MobSDK, JPush
 * and PRDownloader in that order.
 */
package com.zalvebex.aiyuebao

import android.app.IntentService
import android.app.Notification
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.mob.MobSDK

/**
 * 初始化 Service，负责耗时初始化
 */

class InitAppService : IntentService("InitializeService") {


    override fun onHandleIntent(intent: Intent?) {
        // isInit is an instance field, so it only skips repeat intents handled by this same
        // service instance.
        if (isInit) return
        intent?.apply {
            if (ACTION_INIT == action) {
                initApplication()
                // Set only after all three setups return, so an exception in any of them leaves it
                // false.
                isInit = true
            }
        }
    }

    private var isInit = false

    private fun initApplication() {
        MobSDK.init(this)
        initJpush()
        initPRDownloader()
    }



    private fun initPRDownloader() {
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build()
        PRDownloader.initialize(this, config)
    }


    private fun initJpush() {
        //初始化极光推送
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        val builder =
            BasicPushNotificationBuilder(applicationContext)
        builder.statusBarDrawable = R.mipmap.ic_launcher_main
        // FLAG_AUTO_CANCEL makes notifications from this builder close once the user taps them.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL
        builder.notificationDefaults =
            Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS //设置为铃声、震动、呼吸灯闪烁都要
        JPushInterface.setDefaultPushNotificationBuilder(builder)
    }


    companion object {

        var IS_DEBUG = true

        const val ACTION_INIT = "initApplication"

        fun start(context: Context) {
            try {
                val intent = Intent(
                    context,
                    InitAppService::class.java
                )
                intent.action =
                    ACTION_INIT
                context.startService(intent)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

    }
}
