/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
