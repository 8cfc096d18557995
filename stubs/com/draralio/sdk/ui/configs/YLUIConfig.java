// Stand-in for the draralio video SDK (outside code, not served): switches of the feed pages. The
// stand-in pages show titles and play videos only; of the switches they honour feedPlayAuto (channel
// feed plays its first video by itself). The ad listener is kept for an ad stand-in that places none.
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ylad.YLAdListener;

public class YLUIConfig {
    private static final YLUIConfig INSTANCE = new YLUIConfig();

    private boolean littleLikeShow, littleShareShow, littleShowGuide, videoLikeShow, videoShareShow;
    private boolean followAvailable, feedAvatarClickable, feedSwipeRefreshEnable;
    private boolean feedPlayAuto = true;
    private CommentConfig.CommentType littleComment, videoComment;
    private YLAdListener adListener;

    public static YLUIConfig getInstance() {
        return INSTANCE;
    }

    public YLUIConfig littleLikeShow(boolean show) {
        littleLikeShow = show;
        return this;
    }

    public YLUIConfig littleShareShow(boolean show) {
        littleShareShow = show;
        return this;
    }

    public YLUIConfig littleShowGuide(boolean show) {
        littleShowGuide = show;
        return this;
    }

    public YLUIConfig littleComment(CommentConfig.CommentType type) {
        littleComment = type;
        return this;
    }

    public YLUIConfig videoComment(CommentConfig.CommentType type) {
        videoComment = type;
        return this;
    }

    public YLUIConfig videoLikeShow(boolean show) {
        videoLikeShow = show;
        return this;
    }

    public YLUIConfig videoShareShow(boolean show) {
        videoShareShow = show;
        return this;
    }

    public YLUIConfig followAvailable(boolean available) {
        followAvailable = available;
        return this;
    }

    public YLUIConfig feedAvatarClickable(boolean clickable) {
        feedAvatarClickable = clickable;
        return this;
    }

    public YLUIConfig feedPlayAuto(boolean auto) {
        feedPlayAuto = auto;
        return this;
    }

    public YLUIConfig feedSwipeRefreshEnable(boolean enable) {
        feedSwipeRefreshEnable = enable;
        return this;
    }

    public boolean isFeedPlayAuto() {
        return feedPlayAuto;
    }

    public void registerAdListener(YLAdListener listener) {
        adListener = listener;
    }

    public void unRegisterAdListener() {
        adListener = null;
    }
}
