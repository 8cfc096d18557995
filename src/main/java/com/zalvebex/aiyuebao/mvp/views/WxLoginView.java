/*
 * Adds a single success callback for login to the BaseView calls.
 */
package com.zalvebex.aiyuebao.mvp.views;

public interface WxLoginView extends BaseView {

    /**
     * 登录成功
     */
    void loginSuc();
}
