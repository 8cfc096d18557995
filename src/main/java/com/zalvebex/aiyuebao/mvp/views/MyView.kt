/*
 * Callbacks for the personal page: user info as MyInfo with a matching failure callback,
 * hot-activity banners, check-in card data, and a second user-info callback that takes a
 * UserTaskMsgBean. Login success and check-in success are reported without data. User info can
 * therefore arrive as two different types through two separate methods.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.BannerBean
import com.zalvebex.aiyuebao.mvp.model.MyInfo
import com.zalvebex.aiyuebao.mvp.model.SignCardBean
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean

interface MyView : BaseView {

    /**
     * 获取用户信息成功
     */
    fun getUserTaskMsgSuc(data : MyInfo)
    /**
     * 获取用户信息失败
     */
    fun getUserTaskMsgFail()
    /**
     * 获取热门活动信息
     */
    fun getMyHotActivitySuc(data: BannerBean)
    /**
     *获取签到信息
     */
    fun getSignInHomePageMsgSuc(signBean: SignCardBean)
    /**
     *获取用户信息
     */
    fun getHallBaseMsgSuc(data:UserTaskMsgBean)

    /**
     * 用户登录成功
     */
    fun userLoginSuc()
    /**
     * 签到成功
     */
    fun signInHomePageSuc()
}
