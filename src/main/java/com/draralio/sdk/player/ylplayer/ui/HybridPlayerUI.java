/*
 * A small overlay with a play/pause icon and a progress bar. Tapping the icon switches the engine
 * between pause and resume. Engine state, progress and reset events are posted to the views, so
 * the icon, bar and reset changes run on the UI thread. The bar is shown only when the reported
 * duration is over 30 * 1000.
 */
package com.draralio.sdk.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.reprotlib.body.player.PlayData;

public class HybridPlayerUI extends AbsYLPlayerUI {

    private ImageView playIcon;
    private ProgressBar progressBar;
    int lastMax = 0;

    @Override
    protected View OnCreateView(ViewGroup parent) {
        // Inflated with a null parent, so the XML root's layout params are not applied. createView
        // in the base class also stores the returned view as rootView.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_hybrid_player_ui, null);
        playIcon = rootView.findViewById(R.id.play_icon);
        progressBar = rootView.findViewById(R.id.video_progress);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    // Any state other than PAUSE is treated as playing and sends pause().
                    if (playerEngine.get().getCurrentPlayerView().getState() == PlayerState.PAUSE) {
                        playerEngine.get().resume();
                    } else {
                        playerEngine.get().pause();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, final PlayerState newState) {
        super.onPlayStateChange(playData, oldState, newState);
        if (rootView == null) return;
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Every state other than PAUSE shows the pause icon.
                if (newState == PlayerState.PAUSE) onPlayerPause();
                else onPlayerResume(newState);
            }
        });
    }

    protected void onPlayerResume(PlayerState newState) {
        if (playIcon != null) playIcon.setImageResource(R.drawable.yl_mp_ic_center_pause);
    }

    protected void onPlayerPause() {
        if (playIcon != null) playIcon.setImageResource(R.drawable.yl_mp_ic_center_play);
    }

    @Override
    public void onProgress(final PlayData playData) {
        super.onProgress(playData);
        if (progressBar == null) return;
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // setMax runs first, so the progress is set against the current maximum.
                setMax(((int) playData.duration));
                progressBar.setProgress((int) playData.pos);
            }
        });

    }

    private void setMax(int duration) {
        // Skips repeated reports of the same duration. For example, 45000 shows the bar with max
        // 45000, 20000 then hides it, and a later 20000 changes nothing.
        if (duration == lastMax) return;
        lastMax = duration;
        progressBar.setVisibility(duration > 30 * 1000 ? View.VISIBLE : View.GONE);
        progressBar.setMax(duration);
    }


    @Override
    public void showBuffer() {

    }

    @Override
    public void hideBuffer() {

    }

    @Override
    public int getRootID() {
        return R.id.controller_hybrid;
    }

    @Override
    public void resetUI() {
        super.resetUI();
        if (rootView == null) return;
        // Posted like the other updates, so the reset runs on the UI thread after any updates
        // already queued.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                onResetUI();
            }
        });
    }

    /**
     * lastMax is cleared, so the next duration report sets up the bar again.
     */
    protected void onResetUI() {
        lastMax = 0;
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
    }

}
