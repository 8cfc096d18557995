/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobad.feeds;

/** A placeholder native ad: text only, no image URLs. */
public class NativeResponse {
    NativeResponse() {
    }

    public String getTitle() { return "广告"; }
    public String getDesc() { return "广告"; }
    public String getIconUrl() { return ""; }
    public String getImageUrl() { return ""; }
    public boolean isDownloadApp() { return false; }
}
