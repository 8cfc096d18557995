package com.zalvebex.library.net.neterror;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns any error of a request into the library's Throwable, for onErrorResumeNext.
 */
public class HttpResponseFunc<T> implements Func1<java.lang.Throwable, Observable<T>> {
    @Override
    public Observable<T> call(java.lang.Throwable e) {
        return Observable.error(Throwable.of(e));
    }
}
