/*
 * Base contract for screens: application access, a loading indicator and toast messages.
 */
package com.zalvebex.aiyuebao.mvp.views;

import com.zalvebex.aiyuebao.ZalvebexApplication;

public interface BaseView {

    ZalvebexApplication getBaseApplication();

    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg);
}
