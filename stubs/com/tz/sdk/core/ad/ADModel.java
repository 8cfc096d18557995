/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.ad;

import android.view.View;

/** An ad shown in an ADContainer; the container hands it its show and its taps. */
public class ADModel {
    public void onShown(View container) {
    }

    public void onClicked(View container) {
    }
}
