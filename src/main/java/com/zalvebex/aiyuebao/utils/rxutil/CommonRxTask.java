package com.zalvebex.aiyuebao.utils.rxutil;

/**
 * A unit of work for {@link RxjavaUtil#executeRxTask}: doInIOThread runs on an io thread, then
 * doInUIThread on the main thread; t carries the result from one to the other.
 */
public abstract class CommonRxTask<T> {
    private T t;

    public CommonRxTask() {
    }

    public CommonRxTask(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public abstract void doInIOThread();

    public abstract void doInUIThread();
}
