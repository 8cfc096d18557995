package com.zalvebex.library.net.neterror;

import rx.Subscriber;

/**
 * A subscriber whose errors arrive as the library's Throwable (code and message to show).
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(java.lang.Throwable e) {
        onError(Throwable.of(e));
    }

    public abstract void onError(Throwable e);

    @Override
    public void onCompleted() {
    }
}
