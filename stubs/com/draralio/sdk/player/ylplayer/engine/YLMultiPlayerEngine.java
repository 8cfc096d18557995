// Stand-in for the draralio video SDK (outside code, not served): the plain player engine. It puts one
// YLPlayerView (which decodes nothing) into a container over an anchor view, hides the anchor's cover
// while the video shows, and turns the view's state changes into controller-UI updates and
// OnPlayerCallBack events.
package com.draralio.sdk.player.ylplayer.engine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.utils.PlayerPreference;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.player.ylplayer.YLPlayerView;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.player.ylplayer.ui.IYLPlayerUI;
import com.draralio.sdk.reprotlib.body.player.PlayData;

public class YLMultiPlayerEngine implements IYLPlayerEngine, YLPlayerView.Listener {

    protected ViewGroup container;
    protected View anchorView;
    protected int radius;
    protected View cover;
    protected IYLPlayerUI playerUI;
    protected MediaInfo currentInfo;

    private OnPlayerCallBack playerCallBack;
    private YLPlayerView playerView;
    private PlayerStyle style = PlayerStyle.STYLE_MATCH;
    private boolean loop;
    private int loopNum;
    private String preparedId;
    private boolean forcePaused;
    private boolean full;

    public void setPlayerCallBack(OnPlayerCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
    }

    public OnPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }

    public YLMultiPlayerEngine videoLoop(boolean isVideoLoop) {
        loop = isVideoLoop;
        return this;
    }

    public void changeContainer(ViewGroup container) {
        changeContainer(container, radius);
    }

    /** A player view already shown moves into the new container. */
    public void changeContainer(ViewGroup container, int radius) {
        this.radius = radius;
        if (playerView != null && container != null && !full && playerView.getParent() != container) {
            detach(playerView);
            container.addView(playerView);
        }
        this.container = container;
        if (playerView != null) playerView.setClipToOutline(radius > 0);
    }

    public void changeAnchorView(View view, int coverID) {
        anchorView = view;
        cover = view == null || coverID == 0 ? null : view.findViewById(coverID);
        if (playerView != null && view != null && !full) {
            checkViewSize(view, playerView);
            checkMove(playerView, view);
        }
    }

    public long getCurrentPosition() {
        return playerView == null ? 0 : playerView.getPosition();
    }

    public long getDuration() {
        return playerView == null ? 0 : playerView.getDuration();
    }

    /** Makes info the current video and loads it ahead, so that a later play of it starts at once. */
    public void prePlay(MediaInfo mediaInfo) {
        currentInfo = mediaInfo;
        preVideo(mediaInfo);
    }

    protected void preVideo(MediaInfo mediaInfo) {
        preparedId = mediaInfo.getVideo_id();
    }

    public YLMultiPlayerEngine withController(IYLPlayerUI controller) {
        if (playerView != null) detachController(playerView);
        playerUI = controller;
        if (controller != null) {
            controller.playerEngine(this);
            if (playerView != null) attachController(playerView);
        }
        return this;
    }

    public YLMultiPlayerEngine play(MediaInfo info, View container, int cover, PlayerStyle style) {
        if (style != null) this.style = style;
        return play(info, container, cover);
    }

    /** Plays info in the container over the anchor view (the video's item), hiding its cover coverID. */
    public YLMultiPlayerEngine play(MediaInfo info, View cover, int coverID) {
        if (container == null) return this;
        stop();
        currentInfo = info;
        loopNum = 0;
        if (playerView == null) {
            playerView = new YLPlayerView(container.getContext());
            playerView.setListener(this);
            attachController(playerView);
        }
        changeContainer(container, radius);
        changeAnchorView(cover, coverID);
        if (playerUI != null) playerUI.resetUI();
        playVideo(playerView, info);
        PlayerPreference.saveLastMedia(info.getUrl());
        return this;
    }

    protected void checkViewSize(View cover, YLPlayerView playerView) {
        int width = cover.getWidth() > 0 ? cover.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = cover.getHeight() > 0 ? cover.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        if (style == PlayerStyle.STYLE_16_9 && cover.getWidth() > 0) height = cover.getWidth() * 9 / 16;
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();
        if (lp == null) {
            playerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            lp.width = width;
            lp.height = height;
            playerView.setLayoutParams(lp);
        }
    }

    protected void playVideo(YLPlayerView playerView, MediaInfo info) {
        boolean prepared = info.getVideo_id().equals(preparedId);
        preparedId = null;
        playerView.start(info, prepared);
    }

    protected void attachController(ViewGroup viewGroup) {
        if (playerUI == null) return;
        View view = playerUI.getView();
        if (view == null) view = playerUI.createView(viewGroup);
        if (view != null && view.getParent() != viewGroup) {
            detach(view);
            viewGroup.addView(view);
        }
    }

    protected void detachController(ViewGroup viewGroup) {
        if (playerUI != null && playerUI.getView() != null) viewGroup.removeView(playerUI.getView());
    }

    public void retry() {
        if (playerView != null && currentInfo != null) playVideo(playerView, currentInfo);
    }

    public boolean checkPause(MediaInfo info) {
        if (!isCurrent(info) || getPlayerState() != PlayerState.PLAYING) return false;
        pause();
        return true;
    }

    public boolean checkPlay(MediaInfo info) {
        PlayerState state = getPlayerState();
        return isCurrent(info) && (state == PlayerState.PREPARING || state == PlayerState.PLAYING);
    }

    /** Resumes info unless the player was paused by force. */
    public boolean checkResume(MediaInfo info) {
        if (forcePaused || !isCurrent(info) || getPlayerState() != PlayerState.PAUSE) return false;
        resume();
        return true;
    }

    @Override
    public void pause() {
        if (playerView != null) playerView.pause();
    }

    @Override
    public void resume() {
        if (playerView != null) playerView.resume();
    }

    public boolean isComplete() {
        return getPlayerState() == PlayerState.COMPLETE;
    }

    public void stop() {
        if (playerView != null) playerView.stop();
    }

    public void checkStop(MediaInfo info) {
        if (isCurrent(info)) stop();
    }

    public PlayerState getPlayerState() {
        return playerView == null ? PlayerState.IDLE : playerView.getState();
    }

    @Override
    public YLPlayerView getCurrentPlayerView() {
        return playerView;
    }

    /** A pause that checkResume leaves alone, e.g. while the page is hidden. */
    public void pauseForce() {
        forcePaused = true;
        pause();
    }

    public void resumeForce() {
        forcePaused = false;
        resume();
    }

    public void setPlayerUIState(int visible) {
        if (playerUI == null) return;
        if (visible == View.VISIBLE) showPlayerUI();
        else playerUI.hide();
    }

    protected void showPlayerUI() {
        if (playerUI != null) playerUI.show();
    }

    /** Places moveView over anchor: anchor's offset from the container's top-left corner. */
    protected void checkMove(View moveView, View anchor) {
        if (container == null) return;
        int[] a = new int[2];
        int[] c = new int[2];
        anchor.getLocationInWindow(a);
        container.getLocationInWindow(c);
        moveView.setTranslationX(a[0] - c[0]);
        moveView.setTranslationY(a[1] - c[1]);
    }

    /** Moves the player view over the whole activity content. */
    public boolean toFull() {
        if (full || playerView == null || !(playerView.getContext() instanceof Activity)) return false;
        ViewGroup content = ((Activity) playerView.getContext()).findViewById(android.R.id.content);
        full = true;
        detach(playerView);
        playerView.setTranslationX(0);
        playerView.setTranslationY(0);
        content.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showStatusBar(false);
        if (playerUI != null) playerUI.onFull();
        return true;
    }

    public boolean exitFull() {
        if (!full) return false;
        full = false;
        detach(playerView);
        if (container != null) container.addView(playerView);
        if (anchorView != null) changeAnchorView(anchorView, cover == null ? 0 : cover.getId());
        showStatusBar(true);
        if (playerUI != null) playerUI.onExitFull();
        return true;
    }

    protected void showStatusBar(boolean show) {
        if (!(playerView.getContext() instanceof Activity)) return;
        if (show) {
            ((Activity) playerView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) playerView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Stops and removes the player view and forgets every view, controller and callback. */
    public void release() {
        if (playerView != null) {
            playerView.setListener(null);
            playerView.stop();
            detachController(playerView);
            detach(playerView);
            playerView = null;
        }
        if (cover != null) cover.setVisibility(View.VISIBLE);
        playerUI = null;
        playerCallBack = null;
        currentInfo = null;
        container = null;
        anchorView = null;
        cover = null;
        full = false;
    }

    @Override
    public void onStateChange(PlayerState oldState, PlayerState newState) {
        PlayData data = new PlayData(playerView.getPosition(), playerView.getDuration());
        if (playerUI != null) {
            if (newState == PlayerState.PREPARING) playerUI.showBuffer();
            else if (oldState == PlayerState.PREPARING) playerUI.hideBuffer();
            playerUI.onPlayStateChange(data, oldState, newState);
        }
        boolean showing = newState == PlayerState.PREPARING || newState == PlayerState.PLAYING
                || newState == PlayerState.PAUSE;
        playerView.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
        if (cover != null) cover.setVisibility(showing ? View.INVISIBLE : View.VISIBLE);
        MediaInfo info = currentInfo;
        OnPlayerCallBack cb = playerCallBack;
        if (info == null) return;
        String pager = info.getPager(), id = info.getVideo_id(), url = info.getUrl();
        switch (newState) {
            case PLAYING:
                if (cb == null) break;
                if (oldState == PlayerState.PAUSE) cb.onResume(pager, id, url);
                else if (oldState != PlayerState.COMPLETE) cb.onStart(pager, id, url);
                break;
            case PAUSE:
                if (cb != null) cb.onPause(pager, id, url);
                break;
            case COMPLETE:
                if (loop) {
                    loopNum++;
                    if (cb != null) cb.onLoopComplete(pager, id, null, loopNum);
                    playerView.restart();
                } else if (cb != null) {
                    cb.onComplete(pager, id, url);
                }
                break;
            case STOP:
                if (cb != null) cb.onStop(pager, id, url);
                break;
            case ERROR:
                if (cb != null) cb.onError(pager, id, url);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(long pos, long duration) {
        if (playerUI != null) playerUI.onProgress(new PlayData(pos, duration));
    }

    private boolean isCurrent(MediaInfo info) {
        return info != null && currentInfo != null && info.getVideo_id().equals(currentInfo.getVideo_id());
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }
}
