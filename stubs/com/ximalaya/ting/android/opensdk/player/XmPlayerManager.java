// Stand-in for the Ximalaya open SDK (outside code, not served): the player. It decodes nothing: a clock
// runs through the current track's duration while playing. It keeps the play list, plays, pauses, seeks
// and moves to the next or previous sound, reporting to the status listeners on the main thread, and
// shows the notification given to init while a sound plays. The player service "connects" right after
// init: every connect listener, added before or after, gets onConnected once it has.
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {

    public interface IConnectListener {
        void onConnected();
    }

    static final long TICK_MS = 1000;

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private int index = -1;
    private boolean playing;
    private boolean connected;
    private long position;
    private long since;
    private int notificationId;
    private Notification notification;

    private XmPlayerManager(Context context) {
        this.context = context;
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) instance = new XmPlayerManager(context.getApplicationContext());
        return instance;
    }

    /** Stops the player and forgets it with its listeners; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (instance == null) return;
        XmPlayerManager manager = instance;
        instance = null;
        if (manager.playing) {
            manager.halt();
            for (IXmPlayerStatusListener l : manager.statusListeners) l.onPlayStop();
        }
        manager.main.removeCallbacksAndMessages(null);
        manager.statusListeners.clear();
        manager.adsListeners.clear();
        manager.connectListeners.clear();
    }

    public void init(int id, Notification notification) {
        notificationId = id;
        this.notification = notification;
        main.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                for (IConnectListener l : connectListeners) l.onConnected();
            }
        });
    }

    public void addOnConnectedListerner(final IConnectListener listener) {
        connectListeners.add(listener);
        if (connected) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (connectListeners.contains(listener)) listener.onConnected();
                }
            });
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (!statusListeners.contains(listener)) statusListeners.add(listener);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * In this stub these listeners are kept but never called, since it plays no sound ads; in the
     * Ximalaya SDK they hear about the ads played around a sound.
     */
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        if (!adsListeners.contains(listener)) adsListeners.add(listener);
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(XmPlayListControl.PlayMode playMode) {
        this.playMode = playMode;
    }

    /** Replaces the play list and plays the sound at startIndex. */
    public void playList(List<Track> list, int startIndex) {
        halt();
        playList.clear();
        playList.addAll(list);
        index = -1;
        if (startIndex >= 0 && startIndex < playList.size()) switchTo(startIndex);
    }

    public PlayableModel getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public int getPlayListSize() {
        return playList.size();
    }

    public boolean hasPreSound() {
        return index > 0;
    }

    public boolean hasNextSound() {
        return index >= 0 && index < playList.size() - 1;
    }

    public void playPre() {
        if (hasPreSound()) switchTo(index - 1);
    }

    public void playNext() {
        if (hasNextSound()) switchTo(index + 1);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays on from where the current sound was paused; with none yet, starts the list's first. */
    public void play() {
        if (playing) return;
        if (getCurrSound() == null) {
            if (!playList.isEmpty()) switchTo(0);
            return;
        }
        start();
    }

    public void pause() {
        if (!playing) return;
        halt();
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayPause();
    }

    /** percent: 0 to 1 of the current sound. */
    public void seekToByPercent(float percent) {
        Track track = (Track) getCurrSound();
        if (track == null) return;
        position = (long) (Math.max(0f, Math.min(1f, percent)) * track.getDuration());
        since = SystemClock.uptimeMillis();
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayProgress((int) position, track.getDuration());
    }

    private void switchTo(int newIndex) {
        PlayableModel last = getCurrSound();
        halt();
        index = newIndex;
        position = 0;
        PlayableModel current = getCurrSound();
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundSwitch(last, current);
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundPrepared();
        for (IXmPlayerStatusListener l : statusListeners) l.onBufferProgress(100);
        start();
    }

    private void start() {
        playing = true;
        since = SystemClock.uptimeMillis();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && nm != null) nm.notify(notificationId, notification);
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayStart();
        main.postDelayed(tick, TICK_MS);
    }

    /** Stops the clock, keeping the position. */
    private void halt() {
        if (playing) advance();
        playing = false;
        main.removeCallbacks(tick);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && nm != null) nm.cancel(notificationId);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position += now - since;
        since = now;
    }

    private void onTick() {
        Track track = (Track) getCurrSound();
        if (!playing || track == null) return;
        advance();
        position = Math.min(position, track.getDuration());
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayProgress((int) position, track.getDuration());
        if (position < track.getDuration()) {
            main.postDelayed(tick, TICK_MS);
            return;
        }
        halt();
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundPlayComplete();
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
            position = 0;
            start();
        } else if (hasNextSound()) {
            switchTo(index + 1);
        } else {
            position = 0;
        }
    }
}
