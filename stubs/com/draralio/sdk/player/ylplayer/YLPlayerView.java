// Stand-in for the draralio video SDK (outside code, not served): the player view. It decodes nothing: a
// dark surface whose clock runs through the video's duration while PLAYING, reporting its state changes
// and position on the main thread.
package com.draralio.sdk.player.ylplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.draralio.sdk.data.entity.MediaInfo;

public class YLPlayerView extends FrameLayout {

    public interface Listener {
        void onStateChange(PlayerState oldState, PlayerState newState);

        void onProgress(long pos, long duration);
    }

    static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    private final Runnable begin = new Runnable() {
        @Override
        public void run() {
            begin();
        }
    };
    private PlayerState state = PlayerState.IDLE;
    private Listener listener;
    private long pos;
    private long duration;
    private long since;

    public YLPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public PlayerState getState() {
        return state;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts info from 0; a prepared video plays at once, others pass through PREPARING first. */
    public void start(MediaInfo info, boolean prepared) {
        cancel();
        pos = 0;
        duration = info.getDuration();
        if (info.getUrl() == null || info.getUrl().length() == 0 || duration <= 0) {
            setState(PlayerState.ERROR);
        } else if (prepared) {
            begin();
        } else {
            setState(PlayerState.PREPARING);
            handler.postDelayed(begin, TICK_MS);
        }
    }

    /** Plays the current video again from 0. */
    public void restart() {
        cancel();
        pos = 0;
        begin();
    }

    public void pause() {
        if (state != PlayerState.PLAYING) return;
        advance();
        handler.removeCallbacks(tick);
        setState(PlayerState.PAUSE);
    }

    public void resume() {
        if (state != PlayerState.PAUSE) return;
        begin();
    }

    public void stop() {
        cancel();
        if (state != PlayerState.IDLE && state != PlayerState.STOP) setState(PlayerState.STOP);
    }

    public long getPosition() {
        if (state == PlayerState.PLAYING) advance();
        return pos;
    }

    public long getDuration() {
        return duration;
    }

    private void begin() {
        since = SystemClock.uptimeMillis();
        setState(PlayerState.PLAYING);
        handler.postDelayed(tick, TICK_MS);
    }

    private void onTick() {
        advance();
        if (listener != null) listener.onProgress(pos, duration);
        if (pos >= duration) {
            setState(PlayerState.COMPLETE);
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        pos = Math.min(duration, pos + now - since);
        since = now;
    }

    private void cancel() {
        handler.removeCallbacks(tick);
        handler.removeCallbacks(begin);
    }

    private void setState(PlayerState newState) {
        PlayerState old = state;
        state = newState;
        if (listener != null && old != newState) listener.onStateChange(old, newState);
    }
}
