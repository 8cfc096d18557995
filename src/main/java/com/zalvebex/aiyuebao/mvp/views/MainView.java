/*
 * Marker view that adds no calls beyond those inherited from BaseView.
 */
package com.zalvebex.aiyuebao.mvp.views;

public interface MainView extends BaseView {
}
