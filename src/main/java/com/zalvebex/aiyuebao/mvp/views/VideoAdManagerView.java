/*
 * Adds nothing to BaseView; YlhVideoAdPresenter is bound to this type.
 */
package com.zalvebex.aiyuebao.mvp.views;

public interface VideoAdManagerView extends BaseView {
}
