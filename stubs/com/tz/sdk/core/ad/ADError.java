/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.ad;

public class ADError {
    public int code;
    public String description;

    public ADError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
