package com.galtedor.adsdk.ext.content;

/**
 * Events of one content page: the loaded page, an error (-1 base library, -2 content library),
 * and the page and video events of the item shown, given by id, position and material type.
 */
public interface ContentExtAdListener {
    void onPageLoaded(ContentExtAdData data);
    void onADError(int code);
    void onPageEnter(String id, int position, int materialType);
    void onPageResume(String id, int position, int materialType);
    void onPagePause(String id, int position, int materialType);
    void onPageLeave(String id, int position, int materialType);
    void onVideoPlayStart(String id, int position, int materialType);
    void onVideoPlayPaused(String id, int position, int materialType);
    void onVideoPlayResume(String id, int position, int materialType);
    void onVideoPlayCompleted(String id, int position, int materialType);
    void onVideoPlayError(String id, int position, int materialType);
}
