/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

public class QyAdSlot {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public static class Builder {
        private final QyAdSlot slot = new QyAdSlot();

        public Builder codeId(String codeId) { slot.codeId = codeId; return this; }
        /**
         * From channelId through rewardVideoAdOrientation, these setters discard their values
         * here, though the iQiyi SDK uses them for the request.
         */
        public Builder channelId(long channelId) { return this; }
        public Builder bannerStyle(QyBannerStyle style) { return this; }
        public Builder supportDeeplink(boolean support) { return this; }
        public Builder supportPreRequest(boolean support) { return this; }
        public Builder timeout(int ms) { return this; }
        public Builder adCount(int count) { return this; }
        public Builder adDuration(int seconds) { return this; }
        public Builder rewardVideoAdOrientation(int orientation) { return this; }
        public QyAdSlot build() { return slot; }
    }
}
