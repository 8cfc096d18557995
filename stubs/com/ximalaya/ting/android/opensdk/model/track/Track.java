// Stand-in for the Ximalaya open SDK (outside code, not served): one sound of an album; duration in ms.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Track extends PlayableModel {
    private final String trackTitle;
    private final int duration;
    private final long playCount;
    private final String coverUrl;

    public Track(String trackTitle, int duration, long playCount, String coverUrl) {
        this.trackTitle = trackTitle;
        this.duration = duration;
        this.playCount = playCount;
        this.coverUrl = coverUrl;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public int getDuration() {
        return duration;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getCoverUrlLarge() {
        return coverUrl;
    }

    public String getCoverUrlMiddle() {
        return coverUrl;
    }
}
