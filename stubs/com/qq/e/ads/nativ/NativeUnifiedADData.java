/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.nativ;

/** A placeholder native ad: text only, no image URLs. */
public class NativeUnifiedADData {
    public String getTitle() { return "广告"; }
    public String getDesc() { return "广告"; }
    public String getImgUrl() { return ""; }
    public String getIconUrl() { return ""; }
    public boolean isAppAd() { return false; }
}
