/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static final int TYPE_BANNER = 1;

    private String codeId;
    private int adCount = 1;
    private int nativeAdType;
    private String userID;
    private String mediaExtra;

    public String getCodeId() { return codeId; }
    public int getAdCount() { return adCount; }
    public int getNativeAdType() { return nativeAdType; }
    public String getUserID() { return userID; }
    public String getMediaExtra() { return mediaExtra; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        /**
         * Deep-link, express size, image size, orientation, reward name and amount and render
         * control are dropped here, whereas Pangle's builder records them on the slot.
         */
        public Builder setSupportDeepLink(boolean b) { return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setNativeAdType(int type) { slot.nativeAdType = type; return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setRewardName(String name) { return this; }
        public Builder setRewardAmount(int amount) { return this; }
        public Builder setUserID(String userId) { slot.userID = userId; return this; }
        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }
        public Builder supportRenderControl() { return this; }
        public AdSlot build() { return slot; }
    }
}
