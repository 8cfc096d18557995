// Stand-in for the draralio video SDK (outside code, not served): feed settings.
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.player.ylplayer.PlayerStyle;

public class FeedConfig {
    private static final FeedConfig INSTANCE = new FeedConfig();

    private PlayerStyle playerStyle = PlayerStyle.STYLE_MATCH;

    public static FeedConfig getInstance() {
        return INSTANCE;
    }

    public void setPlayerStyle(int style) {
        playerStyle = PlayerStyle.of(style);
    }

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }
}
