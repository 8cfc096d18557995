/*
 * Base class for presenters bound to a view. attachView stores the view and takes the application
 * and its LoanService from it, so it must run before any request. detachView clears the view and
 * unsubscribes any live subscription, after which isLinkView returns true and subclass callbacks
 * stop.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.mvp.views.BaseView;
import com.zalvebex.aiyuebao.net.LoanService;

import rx.Subscription;

public class BasePresenter<V extends BaseView> implements Presenter<V> {
    protected ZalvebexApplication loanApplication;
    protected LoanService loanService;
    protected Subscription subscription;
    protected V view;

    @Override
    public void attachView(V view) {
        this.view=  view;
        loanApplication = view.getBaseApplication();
        loanService = loanApplication.getLoanService();
    }

    @Override
    public void detachView() {
        this.view = null;
        if (null != this.subscription && !this.subscription.isUnsubscribed())
            this.subscription.unsubscribe();
    }

    public V getView() {
        return view;
    }

    public boolean isLinkView(){
        if(this.view==null )
            return true;
        else
            return false;
    }
}
