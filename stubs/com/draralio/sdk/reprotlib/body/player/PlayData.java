// Stand-in for the draralio video SDK (outside code, not served): playback position report, in ms.
package com.draralio.sdk.reprotlib.body.player;

public class PlayData {
    public long duration;
    public long pos;

    public PlayData(long pos, long duration) {
        this.pos = pos;
        this.duration = duration;
    }
}
