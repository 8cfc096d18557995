/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) { }
    public void setMaxVideoDuration(int seconds) { }
    public void setVideoPlayPolicy(int policy) { }
    public void setVideoADContainerRender(int render) { }

    public void loadData(int count) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG)));
            return;
        }
        List<NativeUnifiedADData> list = new ArrayList<>();
        // This returns exactly max(1, count) placeholders, so a count of 0 gives one, while the
        // real SDK may return fewer ads than asked.
        for (int i = 0; i < Math.max(1, count); i++) list.add(new NativeUnifiedADData());
        AdStandIn.post(() -> listener.onADLoaded(list));
    }
}
