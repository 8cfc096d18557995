// Stand-in for the Ximalaya open SDK (outside code, not served): result of a CommonRequest, delivered on the main thread.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
