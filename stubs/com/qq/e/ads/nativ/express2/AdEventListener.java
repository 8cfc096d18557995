/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onClick();
    void onExposed();
    void onRenderSuccess();
    void onRenderFail();
    void onAdClosed();
}
