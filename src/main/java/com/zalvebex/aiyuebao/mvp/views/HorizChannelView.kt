/*
 * Callbacks for the sub-channel video list. The success method has the same name and
 * MainVideoMsgBean parameter as the one in HomeView, and it is paired with a failure callback.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.MainVideoMsgBean

interface HorizChannelView : BaseView {

    /**
     * 获取子频道视频列表
     * @param data:视频列表
     */
    fun getHomeVedioMsgSuc(data : MainVideoMsgBean)

    /**
     * 获取子频道视频列表失败
     */
    fun getHomeVedioMsgFail()
}
