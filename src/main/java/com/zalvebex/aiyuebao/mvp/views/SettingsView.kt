/*
 * Settings callbacks: account data as a DrawcashBean, success of a user-info edit, and a merge
 * request for a phone number already registered with a WeChat binding.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.DrawcashBean

interface SettingsView : BaseView {
    /**
     * 获取账户信息成功
     */
    fun getUserTaskMsgSuc(data: DrawcashBean)

    /**
     * 修改用户数据成功
     */
    fun editUserMsgSuc()

    /**
     * 绑定微信已注册手机号
     */
    fun mergeAccount(mobile: String,wxOpenId:String,key:String)
}
