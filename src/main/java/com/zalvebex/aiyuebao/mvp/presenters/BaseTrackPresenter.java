/*
 * Presenter bound to the application rather than a screen. attachView keeps the application and
 * its LoanService for requests. detachView only unsubscribes a live subscription, since there is
 * no view to clear.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.net.LoanService;

import rx.Subscription;

public class BaseTrackPresenter implements Presenter<ZalvebexApplication> {
    protected ZalvebexApplication loanApplication;
    protected LoanService loanService;
    protected Subscription subscription;

    @Override
    public void attachView(ZalvebexApplication loanApplication) {
        this.loanApplication = loanApplication;
        loanService = loanApplication.getLoanService();
    }

    @Override
    public void detachView() {
        if (null != this.subscription && !this.subscription.isUnsubscribed())
            this.subscription.unsubscribe();
    }
}
