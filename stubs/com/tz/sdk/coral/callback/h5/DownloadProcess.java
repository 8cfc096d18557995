/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.coral.callback.h5;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;

import adstandin.AdStandIn;

/** The app's download of an ad's app; each report is relayed to the ad's listener. */
public class DownloadProcess {
    private final CoralAD ad;
    private final CoralADListener listener;

    public DownloadProcess(CoralAD ad, CoralADListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public String getDownloadUrl() {
        return ad.getDownloadUrl();
    }

    public String getPackageName() {
        return ad.getPackageName();
    }

    public void reportDownloadStart(boolean retry) {
        AdStandIn.post(() -> listener.onAppDownloading(ad, getDownloadUrl()));
    }

    public void reportDownloadSuccess(String path, boolean retry) {
        AdStandIn.post(() -> listener.onAppDownloaded(ad, getDownloadUrl(), path));
    }

    public void reportInstallSuccess(boolean retry) {
        AdStandIn.post(() -> listener.onAppInstalled(ad, getDownloadUrl(), getPackageName()));
    }

    public void reportAppActivated() {
        AdStandIn.post(() -> listener.onAppActivated(ad, getDownloadUrl(), getPackageName()));
    }
}
