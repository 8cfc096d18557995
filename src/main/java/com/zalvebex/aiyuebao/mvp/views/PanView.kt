/*
 * Declares only a login-success callback on top of BaseView.
 */
package com.zalvebex.aiyuebao.mvp.views

interface PanView :BaseView{
    fun loginSuc()
}
