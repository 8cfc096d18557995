/*
 * Sets up the YLUIInit video SDK for an Application with a fixed access key and token and crash
 * handling off. It then writes display switches into the YLUIConfig and FeedConfig singletons, so
 * they take effect as process-wide settings.
 */
package com.zalvebex.aiyuebao.manager

import android.app.Application

import com.draralio.sdk.ui.YLUIInit
import com.draralio.sdk.ui.configs.CommentConfig
import com.draralio.sdk.ui.configs.FeedConfig
import com.draralio.sdk.ui.configs.YLUIConfig

object YlVideoManager {


    private const val ACCESSTOKEN = ""
    private const val ACCESSKEY = ""

    fun init(application: Application) {
        val instance = YLUIInit.getInstance()
        instance.setCrashOpen(false)
            .setApplication(application)
            .setAccessKey(ACCESSKEY)
            .setAccessToken(ACCESSTOKEN)
            .build()

        //----------------配置 允许开关---------------
        val uiConfig = YLUIConfig.getInstance()
        // The little switches show likes and the guide and hide sharing. The video switches hide
        // both likes and sharing, and both comment modes are DISMISS_COMMENT.
        uiConfig.littleLikeShow(true)
        uiConfig.littleShareShow(false)
        uiConfig.littleShowGuide(true)
        uiConfig.littleComment(CommentConfig.CommentType.DISMISS_COMMENT)
        uiConfig.videoComment(CommentConfig.CommentType.DISMISS_COMMENT)
        uiConfig.videoLikeShow(false)
        uiConfig.videoShareShow(false)
        // Following is off, while feed avatars stay clickable, feed items autoplay and swipe
        // refresh stays enabled.
        uiConfig.followAvailable(false)
        uiConfig.feedAvatarClickable(true)
        uiConfig.feedPlayAuto(true)
        uiConfig.feedSwipeRefreshEnable(true)
        val feedConfig = FeedConfig.getInstance()
        //播放器样式
        feedConfig.setPlayerStyle(1)
    }
}
