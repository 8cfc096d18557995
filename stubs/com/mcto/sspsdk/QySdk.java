/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

import android.content.Context;

public class QySdk {
    private static final QyClient CLIENT = new QyClient();

    public static void init(Context context, QySdkConfig config) {
    }

    public static QyClient getAdClient() {
        return CLIENT;
    }
}
