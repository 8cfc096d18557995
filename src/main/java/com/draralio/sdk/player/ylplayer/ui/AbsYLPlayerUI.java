/*
 * Base class for player UIs that can nest one child UI. It keeps a weak reference to the engine,
 * builds its root view through the subclass's OnCreateView, mounts the child's view inside that
 * root, and forwards engine, state, progress, full-screen and reset events to the child. The
 * buffer, seek-bar and controller hooks do nothing by default.
 */
package com.draralio.sdk.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.engine.IYLPlayerEngine;
import com.draralio.sdk.reprotlib.body.player.PlayData;

import java.lang.ref.WeakReference;

/**
 * UI 界面的抽象
 * 1、与Engine进行绑定
 * 2、对状态更新的处理，刷新UI的接口
 */
public abstract class AbsYLPlayerUI implements IYLPlayerUI {

    protected IYLPlayerUI itemUI;

    protected View rootView;

    /**
     * A weak reference, so the UI does not keep the engine alive. Readers must check get() for
     * null.
     */
    protected WeakReference<IYLPlayerEngine> playerEngine;

    @Override
    public IYLPlayerUI playerEngine(IYLPlayerEngine playerEngine) {
        this.playerEngine = new WeakReference<>(playerEngine);
        // Binds the child only if it was set before this call. A child set later through itemUI()
        // is not bound here.
        if (itemUI != null) itemUI.playerEngine(playerEngine);
        return this;
    }

    @Override
    public IYLPlayerUI itemUI(IYLPlayerUI itemUI) {
        this.itemUI = itemUI;
        return this;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public View createView(ViewGroup parent) {
        // When a child UI is set, the root must be a ViewGroup, because the child is created in it
        // and added to it by cast.
        rootView = OnCreateView(parent);
        if(itemUI != null){
            View itemView = itemUI.getView();
            if(itemView == null){
                // A child that already has a view is reused rather than created again.
                itemView = itemUI.createView((ViewGroup) rootView);
            }
            if(itemView != null){
                // A reused view is detached from its old parent first, because Android throws when
                // adding a view that still has a parent.
                if (itemView.getParent() instanceof ViewGroup) ((ViewGroup) itemView.getParent()).removeView(itemView);
                ((ViewGroup) rootView).addView(itemView);
            }
        }
        return rootView;
    }

    /**
     * engine的状态发生变化时，会调用此方法
     */
    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState) {
        if(itemUI != null) itemUI.onPlayStateChange(playData, oldState, newState);
    }

    /**
     * engine上报进度的时候，会调用此方法
     */
    @Override
    public void onProgress(PlayData playData) {
        if(itemUI != null) itemUI.onProgress(playData);
    }

    @Override
    public void onFull() {
        if(itemUI != null) itemUI.onFull();
    }

    @Override
    public void onExitFull() {
        if(itemUI != null) itemUI.onExitFull();
    }

    @Override
    public void resetUI() {
        if(itemUI != null) itemUI.resetUI();
    }

    @Override
    public void showOrHideControllerUI() {

    }

    @Override
    public void showBuffer() {

    }

    @Override
    public void hideBuffer() {

    }

    @Override
    public void notifySeekBarPaddingChanged(int seekBarPaddingBot) {

    }

    @Override
    public void show() {
        if (rootView != null) rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (rootView != null) rootView.setVisibility(View.GONE);
    }

    protected abstract View OnCreateView(ViewGroup parent);

}
