/*
 * Home-screen callbacks: a MainVideoMsgBean with the home video list, and a UserTaskMsgBean with
 * user info. Only the user-info load has a failure callback.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.MainVideoMsgBean
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean

interface HomeView : BaseView {

    /**
     * 获取首页视频信息成功
     */
    fun getHomeVedioMsgSuc(data : MainVideoMsgBean)

    /**
     * 获取用户信息成功
     */
    fun getHallBaseMsgSuc(data : UserTaskMsgBean)
    /**
     * 获取用户信息失败
     */
    fun getHallBaseMsgFail()
}
