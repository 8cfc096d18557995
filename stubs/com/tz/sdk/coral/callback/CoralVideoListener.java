/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;

public class CoralVideoListener extends CoralADListener {
    public boolean onVideoFinished(CoralAD ad, String extra) { return false; }
    public boolean onVideoClosed(CoralAD ad, String extra) { return false; }
}
