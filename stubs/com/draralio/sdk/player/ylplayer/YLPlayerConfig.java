// Stand-in for the draralio video SDK (outside code, not served): the global player-event registry. The
// feed's engines report to it, and it hands each event to the callback registered at that moment.
package com.draralio.sdk.player.ylplayer;

import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;

public class YLPlayerConfig implements OnPlayerCallBack {
    private static final YLPlayerConfig CONFIG = new YLPlayerConfig();

    private volatile OnPlayerCallBack callBack;

    public static YLPlayerConfig config() {
        return CONFIG;
    }

    public void registerPlayerCallBack(OnPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    public void unRegisterPlayerCallback() {
        callBack = null;
    }

    @Override
    public void onStart(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onStart(pager, videoId, url);
    }

    @Override
    public void onPause(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onPause(pager, videoId, url);
    }

    @Override
    public void onResume(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onResume(pager, videoId, url);
    }

    @Override
    public void onComplete(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onComplete(pager, videoId, url);
    }

    @Override
    public void onLoopComplete(String pager, String videoId, String taskId, int num) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onLoopComplete(pager, videoId, taskId, num);
    }

    @Override
    public void onStuckStart(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onStuckStart(pager, videoId, url);
    }

    @Override
    public void onStuckEnd(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onStuckEnd(pager, videoId, url);
    }

    @Override
    public void onError(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onError(pager, videoId, url);
    }

    @Override
    public void onStop(String pager, String videoId, String url) {
        OnPlayerCallBack cb = callBack;
        if (cb != null) cb.onStop(pager, videoId, url);
    }
}
