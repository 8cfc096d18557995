/* Stand-in for the Wannuosili (WN) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.wannuosili.sdk;

public class WNAdSlot {
    private String slotId;

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private final WNAdSlot slot = new WNAdSlot();

        public Builder setSlotId(String slotId) { slot.slotId = slotId; return this; }
        public Builder setOrientation(int orientation) { return this; }
        public WNAdSlot build() { return slot; }
    }
}
