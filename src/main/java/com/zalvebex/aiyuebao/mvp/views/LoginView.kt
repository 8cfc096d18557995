/*
 * Login callbacks for a sent code and a finished login, plus an account-merge request that carries
 * mobile, wxOpenId and key.
 */
package com.zalvebex.aiyuebao.mvp.views

interface LoginView : BaseView {
    fun sendCodeSuc()

    fun mergeAccount(mobile:String,wxOpenId:String,key:String)

    fun loginSuc()
}
