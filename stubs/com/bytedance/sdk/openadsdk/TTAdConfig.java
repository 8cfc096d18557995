/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        /**
         * Every setting but appId is dropped in this stub, while Pangle's builder keeps them in
         * the config.
         */
        public Builder useTextureView(boolean b) { return this; }
        public Builder appName(String name) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean b) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public TTAdConfig build() { return config; }
    }
}
