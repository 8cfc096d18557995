// Stand-in for the draralio video SDK (outside code, not served): the engine as its controller UI sees it.
package com.draralio.sdk.player.ylplayer.engine;

import com.draralio.sdk.player.ylplayer.YLPlayerView;

public interface IYLPlayerEngine {
    YLPlayerView getCurrentPlayerView();

    void pause();

    void resume();
}
