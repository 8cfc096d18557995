/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

import android.content.Context;

public class QyClient {
    QyClient() {
    }

    public void setClientInfo(QyClientInfo info) {
    }

    public IQYNative createAdNative(Context context) {
        return new StandInNative(context);
    }
}
