/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.engine;

import android.app.Application;

public class ADEngineConfig {
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private final ADEngineConfig config = new ADEngineConfig();

        public Builder(Application application) {
        }

        public Builder appKey(String appKey) { config.appKey = appKey; return this; }
        public Builder appSecret(String appSecret) { return this; }
        public Builder appChannel(String channel) { return this; }
        public Builder forTest(boolean test) { return this; }
        public ADEngineConfig build() { return config; }
    }
}
