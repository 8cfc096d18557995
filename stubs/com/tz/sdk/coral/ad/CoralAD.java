/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.coral.ad;

import android.view.View;

import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.h5.DownloadProcess;
import com.tz.sdk.core.ad.ADModel;

import adstandin.AdStandIn;

/**
 * A placeholder app-download ad: no icon art; each ad names a package of its own and downloads from
 * {@link #downloadUrl}. A tap reports the click and hands the app a DownloadProcess.
 */
public class CoralAD extends ADModel {
    /** The placeholder app's download address (the host points it at a file server). */
    public static volatile String downloadUrl = "";
    private static int made;
    private final CoralADListener listener;
    private final String packageName = "com.example.coral" + ++made;

    public CoralAD(CoralADListener listener) {
        this.listener = listener;
    }

    public String getTitle() { return "广告"; }
    public String getIcon() { return ""; }
    public String getDescription() { return "广告"; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getPackageName() { return packageName; }

    @Override
    public void onShown(View container) {
        AdStandIn.post(() -> listener.onAdShow(this));
    }

    @Override
    public void onClicked(View container) {
        AdStandIn.post(() -> listener.onAdClicked(this), () -> listener.download(new DownloadProcess(this, listener)));
    }
}
