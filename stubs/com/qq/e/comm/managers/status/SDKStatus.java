/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.comm.managers.status;

/** Probed by name only. */
public class SDKStatus {
}
