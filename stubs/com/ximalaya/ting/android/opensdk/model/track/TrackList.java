// Stand-in for the Ximalaya open SDK (outside code, not served): one page of an album's tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {
    private final List<Track> tracks;
    private final String albumTitle;
    private final String coverUrlMiddle;

    public TrackList(List<Track> tracks, String albumTitle, String coverUrlMiddle) {
        this.tracks = tracks;
        this.albumTitle = albumTitle;
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }
}
