package com.zalvebex.aiyuebao.manager

import android.app.Application

import com.galtedor.adsdk.GaltedorSDK

object MhManager {

    const val APP_ID = ""

    const val POS_ID =""

    /**
     * Initialises GaltedorSDK with only the application context.
     */
    fun initMh(application: Application) {
        GaltedorSDK.init(application);
    }
}
