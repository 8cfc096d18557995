/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

public class QySdkConfig {
    public static Builder newAdConfig() {
        return new Builder();
    }

    public static class Builder {
        public Builder appId(String appId) { return this; }
        public QySdkConfig build() { return new QySdkConfig(); }
    }
}
