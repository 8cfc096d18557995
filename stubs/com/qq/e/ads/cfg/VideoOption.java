/* Stand-in for the GDT (Tencent YLH) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
