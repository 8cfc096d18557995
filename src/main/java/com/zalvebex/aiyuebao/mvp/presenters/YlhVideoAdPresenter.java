/*
 * Posts a coin report built from the caller's map and discards the reply, never touching its view.
 * reportAddCoinMsg resolves the service from the activity on every call. dispose drops those
 * references and cancels the last subscription.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import android.app.Activity;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.views.VideoAdManagerView;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.library.net.neterror.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class YlhVideoAdPresenter extends BasePresenter<VideoAdManagerView> {

    private LoanService loanService;
    private Subscription subscription;
    private ZalvebexApplication loanApplication;

    public void reportAddCoinMsg(Activity activity, HashMap<String,Object> vo){
        // A null activity means nothing is sent.
        if (activity==null)return;
        loanApplication = (ZalvebexApplication) activity.getApplication();
        loanService = loanApplication.getLoanService();
        // The request runs on the application's default scheduler and its callbacks run on the
        // main thread. A second call overwrites this field, so dispose cancels only the latest
        // request.
        subscription = loanService.reportAddCoinMsg(vo).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(loanApplication.defaultSubscribeScheduler())
                .subscribe(new BaseSubscriber<BaseResponse<Object>>() {
                    // All three callbacks are empty, so success, status and errors all go
                    // unreported.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> tBaseResponse) {
                    }
                });
    }

    public void dispose(){
        loanService = null;
        loanApplication = null;
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
