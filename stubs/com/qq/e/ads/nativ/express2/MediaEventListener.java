/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();
    void onVideoStart();
    void onVideoResume();
    void onVideoPause();
    void onVideoComplete();
    void onVideoError();
}
