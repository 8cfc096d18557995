/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.coral.task;

/** Only passed to CoralADListener.onTaskAvailable, which the stand-in never calls. */
public class RewardTask {
}
