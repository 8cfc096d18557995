/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk.widget;

/** Lets the app hand device ids to the SDK; the stand-in reads none. */
public class JadCustomController {
    public String getOaid() {
        return "";
    }
}
