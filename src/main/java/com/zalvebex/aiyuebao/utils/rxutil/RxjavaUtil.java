/*
 * Runs a CommonRxTask in two stages: doInIOThread on the io scheduler, then doInUIThread on the
 * main thread after the first stage completes.
 */
package com.zalvebex.aiyuebao.utils.rxutil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs CommonRxTask work off the main thread with RxJava.
 */
public class RxjavaUtil {

    public static <T> void executeRxTask(final CommonRxTask<T> task) {
        // If doInIOThread throws, doInUIThread is skipped and the error is only printed.
        Observable.fromCallable(() -> {
                    task.doInIOThread();
                    return task;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> t.doInUIThread(), Throwable::printStackTrace);
    }
}
