// Stand-in for the Ximalaya open SDK (outside code, not served): an album of a category.
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
    private final long id;
    private final String albumTitle;
    private final String recommendReason;
    private final long playCount;
    private final String coverUrlLarge;

    public Album(long id, String albumTitle, String recommendReason, long playCount, String coverUrlLarge) {
        this.id = id;
        this.albumTitle = albumTitle;
        this.recommendReason = recommendReason;
        this.playCount = playCount;
        this.coverUrlLarge = coverUrlLarge;
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
