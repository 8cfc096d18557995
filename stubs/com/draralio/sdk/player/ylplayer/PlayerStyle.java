// Stand-in for the draralio video SDK (outside code, not served): how the player is sized over its anchor.
package com.draralio.sdk.player.ylplayer;

public enum PlayerStyle {
    /** 16:9 over the anchor's width. */
    STYLE_16_9,
    /** The anchor's own size. */
    STYLE_MATCH;

    /** The int style of FeedConfig.setPlayerStyle; unknown values fall back to STYLE_MATCH. */
    public static PlayerStyle of(int style) {
        return style == 0 ? STYLE_16_9 : STYLE_MATCH;
    }
}
