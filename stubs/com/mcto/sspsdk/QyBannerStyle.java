/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

public enum QyBannerStyle {
    QYBANNER_TITLEABOVE
}
