/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstandin.AdStandIn;

public class BaiduNativeManager {
    private final String posId;

    public BaiduNativeManager(Context context, String posId) {
        this.posId = posId;
    }

    public void loadFeedAd(RequestParameters parameters, NativeLoadListener listener) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onLoadFail(AdStandIn.NO_NETWORK_MSG, String.valueOf(AdStandIn.NO_NETWORK)));
        } else {
            // Unless offline, each load yields one placeholder ad; parameters are ignored and
            // nothing is fetched.
            AdStandIn.post(() -> listener.onNativeLoad(Collections.singletonList(new NativeResponse())));
        }
    }

    public interface NativeLoadListener {
        void onNativeLoad(List<NativeResponse> list);
        void onNativeFail(NativeErrorCode code);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
        void onLoadFail(String msg, String code);
    }
}
