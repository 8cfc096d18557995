/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    String getTitle();
    String getDescription();
    String getSource();
    TTImage getIcon();
    List<TTImage> getImageList();
    int getImageMode();
    int getInteractionType();
    void setActivityForDownloadApp(Activity activity);
    TTAdDislike getDislikeDialog(Activity activity);
    void setDownloadListener(TTAppDownloadListener listener);
    DownloadStatusController getDownloadStatusController();
}
