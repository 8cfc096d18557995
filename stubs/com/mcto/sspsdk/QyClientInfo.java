/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

public class QyClientInfo {
    public static Builder newQyAdsClientInfo() {
        return new Builder();
    }

    public static class Builder {
        public Builder oaid(String oaid) { return this; }
        public QyClientInfo build() { return new QyClientInfo(); }
    }
}
