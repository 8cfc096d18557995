/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdStandIn;

/** One placeholder express ad; its view is the plain "广告" view. */
public class NativeExpressADData2 {
    private final View view;
    private AdEventListener listener;

    NativeExpressADData2(Context context) {
        view = AdStandIn.view(context);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick();
        });
        AdStandIn.whenShown(view, () -> {
            if (listener != null) listener.onExposed();
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
    }

    public void render() {
        AdStandIn.post(() -> {
            if (listener != null) listener.onRenderSuccess();
        });
    }

    public void destroy() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public View getAdView() {
        return view;
    }
}
