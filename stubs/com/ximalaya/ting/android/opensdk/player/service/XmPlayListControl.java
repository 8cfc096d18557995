// Stand-in for the Ximalaya open SDK (outside code, not served): play-list modes.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        /** Plays the list in order and stops after the last sound. */
        PLAY_MODEL_LIST,
        /** Plays the current sound again when it ends. */
        PLAY_MODEL_SINGLE_LOOP
    }
}
