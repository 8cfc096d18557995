/*
 * Wraps another multi-player engine so that a running engine can be handed between owners, each
 * identified by an int hash. Almost every playback call is passed straight through to the wrapped
 * engine. borrow() copies the wrapped engine's anchor, radius, cover, callback and UI into this
 * wrapper's helper and adds the helper to a shared static list. pick() searches that list by video
 * id and wraps a borrowed engine for a new owner. reBorrow() puts the saved values back.
 */
package com.draralio.sdk.player.ylplayer.engine;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.player.ylplayer.YLPlayerView;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.player.ylplayer.ui.IYLPlayerUI;

import java.util.ArrayList;

public class YLCloudPlayerEngine extends YLMultiPlayerEngine {

    private final String TAG = "YL_CLOUD_PLAYER";

    /**
     * The wrapped engine. It may itself be a YLCloudPlayerEngine, which forms a chain of wrappers.
     */
    private final YLMultiPlayerEngine engine;

    /**
     * The owner key, used to match the helper and to gate release and reset.
     */
    private final int hash;

    /**
     * Shared by every instance. pick() scans it from the end, so the most recently added helper
     * with a matching video id wins.
     */
    public static ArrayList<PlayerEngineHelper> helpers = new ArrayList<>();

    private final PlayerEngineHelper helper;

    /**
     * borrow() sets it to 1. pick() wraps an engine only while it is 1 and then sets it back to 0,
     * so one borrow yields at most one new wrapper.
     */
    private volatile int borrowNum = 0;

    private volatile boolean isBorrow = false;

    /**
     * Seeds the helper with this wrapper, the wrapped engine's container and the owner hash.
     * borrow() fills in the rest.
     */
    public YLCloudPlayerEngine(YLMultiPlayerEngine player, int hash) {
        this.engine = player;
        this.hash = hash;
        helper = new PlayerEngineHelper();
        helper.engine = this;
        helper.container = player.container;
        helper.hash = hash;
    }

    public PlayerEngineHelper getHelper() {
        return helper;
    }

    public boolean isBorrow() {
        return isBorrow;
    }

    /**
     * The anchor, radius, cover id, callback and UI are copied before the controller and callback
     * are cleared; copying them afterwards would store nulls. A missing cover is saved as id 0.
     * The helper is added to the list only once.
     */
    public void borrow() {
        borrowNum = 1;
        helper.anchorView = engine.anchorView;
        helper.radius = engine.radius;
        helper.cover = engine.cover == null ? 0 : engine.cover.getId();
        helper.callBack = engine.getPlayerCallBack();
        helper.playerUI = engine.playerUI;

        engine.withController(null);
        engine.setPlayerCallBack(null);
        if (!helpers.contains(helper)) helpers.add(helper);
        isBorrow = true;
    }

    /**
     * Undoes borrow(): it restores the container and radius, then the UI, then the anchor and
     * cover, then the callback. The helper stays in the shared list.
     */
    public void reBorrow() {
        borrowNum = 0;
        isBorrow = false;
        engine.changeContainer(helper.container, helper.radius);
        engine.withController(helper.playerUI);
        engine.changeAnchorView(helper.anchorView, helper.cover);
        engine.setPlayerCallBack(helper.callBack);
    }

    /**
     * Returns null when the list is empty, when no engine's current info has this video id, or
     * when the matching engine's count is not 1. For example, if A borrows while showing "x",
     * pick(h2, "x") returns a new wrapper around A, and a second pick(h3, "x") returns null.
     */
    public static YLCloudPlayerEngine pick(int hash, String videoID) { //此时创建player
        PlayerEngineHelper helper = null;
        if (helpers.size() < 1) return null;
        for (int i = helpers.size() - 1; i >= 0; i--) {
            PlayerEngineHelper h = helpers.get(i);
            // Skips helpers cleared by reset() and engines that have no current info.
            if (h.engine != null && h.engine.getCurrentInfo() != null
                    && h.engine.getCurrentInfo().getVideo_id().equals(videoID)) {
                helper = h;
                break;
            }
        }
        if (helper == null) return null;

        if (helper.engine != null && helper.engine.borrowNum == 1) {
            helper.engine.borrowNum = 0;
            // The new wrapper gets its own helper keyed by the new hash, and its calls pass
            // through the borrowing wrapper.
            YLCloudPlayerEngine engine = new YLCloudPlayerEngine(helper.engine, hash);
            return engine;
        }
        return null;
    }


    public void resetPlayerHelper() {
        helper.reset(hash);
    }

    /**
     * Acts only when the hash matches this wrapper's own. It drops this helper from the list, then
     * passes the same hash to an inner wrapper (which acts only if its own hash also matches) or
     * releases a plain inner engine, and finally clears the helper. The return value says whether
     * it acted.
     */
    boolean releaseByHash(int hash) {
        if (this.hash != hash) return false;

        helpers.remove(helper);
        if(engine instanceof YLCloudPlayerEngine){
            ((YLCloudPlayerEngine) engine).releaseByHash(hash);
        } else {
            engine.release();
        }
        resetPlayerHelper();
        return true;
    }

    /**
     * From here on, calls go straight to the wrapped engine and, through any inner wrappers, reach
     * the plain engine. release() and getCurrentInfo() are the exceptions.
     */
    public void setPlayerCallBack(OnPlayerCallBack playerCallBack) {
        engine.setPlayerCallBack(playerCallBack);
    }

    public YLMultiPlayerEngine videoLoop(boolean isVideoLoop) {
        return engine.videoLoop(isVideoLoop);
    }

    public void changeContainer(ViewGroup container) {
        engine.changeContainer(container);
    }

    public void changeAnchorView(View view, int coverID) {
        engine.changeAnchorView(view, coverID);
    }

    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    public long getDuration() {
        return engine.getDuration();
    }

    public void prePlay(MediaInfo mediaInfo) {
        engine.prePlay(mediaInfo);
    }

    protected void preVideo(MediaInfo mediaInfo) {
        engine.preVideo(mediaInfo);
    }

    public YLMultiPlayerEngine withController(IYLPlayerUI controller) {
        return engine.withController(controller);
    }

    public YLMultiPlayerEngine play(MediaInfo info, View container, int cover, PlayerStyle style) {
        return engine.play(info, container, cover, style);
    }

    public YLMultiPlayerEngine play(MediaInfo info, View cover, int coverID) {
        return engine.play(info, cover, coverID);
    }

    protected void checkViewSize(View cover, YLPlayerView playerView) {
        engine.checkViewSize(cover, playerView);
    }

    protected void playVideo(YLPlayerView playerView, MediaInfo info) {
        engine.playVideo(playerView, info);
    }

    protected void attachController(ViewGroup viewGroup) {
        engine.attachController(viewGroup);
    }

    protected void detachController(ViewGroup viewGroup) {
        engine.detachController(viewGroup);
    }

    public void retry() {
        engine.retry();
    }

    public boolean checkPause(MediaInfo info) {
        return engine.checkPause(info);
    }

    public boolean checkPlay(MediaInfo info) {
        return engine.checkPlay(info);
    }

    public boolean checkResume(MediaInfo info) {
        return engine.checkResume(info);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public boolean isComplete() {
        return engine.isComplete();
    }

    public void stop() {
        engine.stop();
    }

    public void checkStop(MediaInfo info) {
        engine.checkStop(info);
    }

    public PlayerState getPlayerState() {
        return engine.getPlayerState();
    }

    public YLPlayerView getCurrentPlayerView() {
        return engine.getCurrentPlayerView();
    }

    public void pauseForce() {
        engine.pauseForce();
    }

    public void resumeForce() {
        engine.resumeForce();
    }

    public void setPlayerUIState(int visible) {
        engine.setPlayerUIState(visible);
    }

    protected void showPlayerUI() {
        engine.showPlayerUI();
    }

    @Override
    protected void checkMove(View moveView, View anchor) {
        engine.checkMove(moveView, anchor);

    }

    public boolean toFull() {
        return engine.toFull();
    }

    public boolean exitFull() {
        return engine.exitFull();
    }

    protected void showStatusBar(boolean show) {
        engine.showStatusBar(show);
    }

    public void release() {
        releaseByHash(hash);
    }

    public OnPlayerCallBack getPlayerCallBack() {
        return engine.getPlayerCallBack();
    }

    /**
     * Walks down the chain of wrappers and reads the plain engine's currentInfo field directly.
     */
    public MediaInfo getCurrentInfo() {
        if (engine instanceof YLCloudPlayerEngine) {
            return ((YLCloudPlayerEngine) engine).getCurrentInfo();
        }
        return engine.currentInfo;
    }

    public void changeContainer(ViewGroup container, int radius) {
        engine.changeContainer(container, radius);
    }

}
