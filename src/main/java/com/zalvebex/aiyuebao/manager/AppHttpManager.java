/*
 * Runs Rx network calls through one shared pipeline: call() first applies schedulersTransformer,
 * then the cached error transformer, and then subscribes the given subscriber. The scheduler step
 * subscribes and unsubscribes on the application's default scheduler and delivers results on the
 * Android main thread. The error step swaps any error for the sequence returned by
 * HttpResponseFunc before the subscriber sees it.
 */
package com.zalvebex.aiyuebao.manager;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.library.net.neterror.HttpResponseFunc;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AppHttpManager {

    private static AppHttpManager _inst = null;

    private ZalvebexApplication application;

    private Observable.Transformer exceptTransformer = null;

    private AppHttpManager(ZalvebexApplication application){
        this.application = application;
    }

    public static synchronized AppHttpManager getInstance(ZalvebexApplication application){

        // Later calls return the first instance and ignore their argument, so the application kept
        // is the one from the first call.
        if(_inst != null) return _inst;

        _inst = new AppHttpManager(application);
        return _inst;
    }

    public Subscription call(Observable observable, Subscriber subscriber){
        return observable.compose(schedulersTransformer)
                .compose(handleErrTransformer()).subscribe(subscriber);
    }

    //transform for subscribe and observeon thread
    final Observable.Transformer schedulersTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            Scheduler scheduler = application.defaultSubscribeScheduler();
            return ((Observable) observable).subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        }
    };

    public <T> Observable.Transformer handleErrTransformer() {
        if (exceptTransformer != null) return exceptTransformer;
        // Built on the first call and stored, so every later call returns the same transformer
        // object.
        return exceptTransformer = observable -> ((Observable) observable).onErrorResumeNext(new HttpResponseFunc());
    }
}
