/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk;

public class JadYunSdkConfig {
    public static class Builder {
        public Builder setAppId(String appId) { return this; }
        public Builder setEnableLog(boolean enable) { return this; }
        public JadYunSdkConfig build() { return new JadYunSdkConfig(); }
    }
}
