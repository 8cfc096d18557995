/*
 * Contract for binding a presenter to a view of type V and later releasing it.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

public interface Presenter<V> {

    void attachView(V view);

    void detachView();
}
