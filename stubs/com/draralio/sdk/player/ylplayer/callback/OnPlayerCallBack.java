// Stand-in for the draralio video SDK (outside code, not served): player events as the app receives them.
package com.draralio.sdk.player.ylplayer.callback;

public interface OnPlayerCallBack {
    void onStart(String pager, String videoId, String url);

    void onPause(String pager, String videoId, String url);

    void onResume(String pager, String videoId, String url);

    void onComplete(String pager, String videoId, String url);

    void onLoopComplete(String pager, String videoId, String taskId, int num);

    void onStuckStart(String pager, String videoId, String url);

    void onStuckEnd(String pager, String videoId, String url);

    void onError(String pager, String videoId, String url);

    void onStop(String pager, String videoId, String url);
}
