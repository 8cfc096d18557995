/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

/** Only passed around by the app. */
public interface DownloadStatusController {
}
