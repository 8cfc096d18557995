/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk.model;

public class JadNativeSlot {
    private String placementId;
    private int skipTime = 5;

    public String getPlacementId() {
        return placementId;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public static class Builder {
        private final JadNativeSlot slot = new JadNativeSlot();

        public Builder setPlacementId(String id) { slot.placementId = id; return this; }
        /**
         * Image size and deep-link support are discarded here, though the JD SDK sends them with
         * the ad request.
         */
        public Builder setImageSize(float width, float height) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setSkipTime(int seconds) { slot.skipTime = seconds; return this; }
        public JadNativeSlot build() { return slot; }
    }
}
