/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.h5.DownloadProcess;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.ad.ADError;

import java.util.List;

/** Every callback does nothing by default; false means "the app did not handle it". */
public class CoralADListener {
    public boolean onTaskAvailable(RewardTask task) { return false; }
    public boolean onTaskNotAvailable(int total, ADError error) { return false; }
    public boolean openH5(CoralAD ad, String url) { return false; }
    public boolean download(DownloadProcess process) { return false; }
    public void onAdFailed(ADError error) { }
    public void onAdLoaded(List<CoralAD> ads) { }
    public boolean onAdShow(CoralAD ad) { return false; }
    public boolean onAdClicked(CoralAD ad) { return false; }
    public boolean onAppDownloading(CoralAD ad, String url) { return false; }
    public boolean onAppDownloaded(CoralAD ad, String url, String path) { return false; }
    public boolean onAppInstalled(CoralAD ad, String url, String packageName) { return false; }
    public boolean onAppActivated(CoralAD ad, String url, String packageName) { return false; }
}
