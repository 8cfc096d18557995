// Stand-in for the draralio video SDK (outside code, not served): one video of the feed.
package com.draralio.sdk.data.entity;

public class MediaInfo {
    private final String video_id;
    private final String title;
    private final String channel;
    private final String url;
    private final long duration;
    private final String pager;

    /** duration in ms; pager names the page that lists the video, reported with every player event. */
    public MediaInfo(String video_id, String title, String channel, String url, long duration, String pager) {
        this.video_id = video_id;
        this.title = title;
        this.channel = channel;
        this.url = url;
        this.duration = duration;
        this.pager = pager;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    public String getPager() {
        return pager;
    }
}
