// Stand-in for the draralio video SDK (outside code, not served): the player controller UI contract.
package com.draralio.sdk.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.engine.IYLPlayerEngine;
import com.draralio.sdk.reprotlib.body.player.PlayData;

public interface IYLPlayerUI {
    IYLPlayerUI playerEngine(IYLPlayerEngine playerEngine);

    IYLPlayerUI itemUI(IYLPlayerUI itemUI);

    View getView();

    View createView(ViewGroup parent);

    void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState);

    void onProgress(PlayData playData);

    void onFull();

    void onExitFull();

    void resetUI();

    void showOrHideControllerUI();

    void showBuffer();

    void hideBuffer();

    void notifySeekBarPaddingChanged(int seekBarPaddingBot);

    void show();

    void hide();

    int getRootID();
}
