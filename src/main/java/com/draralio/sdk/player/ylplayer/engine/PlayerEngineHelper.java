/*
 * Holds what a borrowed engine needs in order to be restored: the engine, its container, callback,
 * anchor view, cover id, UI, corner radius, and the hash of the owner it belongs to.
 */
package com.draralio.sdk.player.ylplayer.engine;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.player.ylplayer.ui.IYLPlayerUI;

public class PlayerEngineHelper {

    public YLCloudPlayerEngine engine;

    public  ViewGroup container;

    public OnPlayerCallBack callBack;

    public  View anchorView;

    public int cover;

    public IYLPlayerUI playerUI;

    public int hash = 0;

    public int radius = 0;

    public PlayerEngineHelper() {
    }

    public void reset(int hash) {
        // Only the owner with the matching hash can clear it. The radius is not cleared.
        if (hash != this.hash) return;
        engine = null;
        this.hash = 0;
        container = null;
        callBack = null;
        anchorView = null;
        cover = 0;
        playerUI = null;
    }


}
