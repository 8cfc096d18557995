/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Size and video settings are ignored here, while the real SDK renders its ads to them.
     */
    public void setAdSize(int width, int height) { }
    public void setVideoOption2(VideoOption2 option) { }

    public void loadAd(int count) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG)));
            return;
        }
        List<NativeExpressADData2> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) list.add(new NativeExpressADData2(context));
        AdStandIn.post(() -> listener.onLoadSuccess(list));
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);
        void onNoAD(AdError error);
    }
}
