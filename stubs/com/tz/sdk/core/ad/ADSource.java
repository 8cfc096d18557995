/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.ad;

public enum ADSource {
    CORAL
}
