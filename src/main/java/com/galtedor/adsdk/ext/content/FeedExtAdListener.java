package com.galtedor.adsdk.ext.content;

/**
 * Events of one feed page: the loaded page, or an error (-1 base library, -2 content library).
 */
public interface FeedExtAdListener {
    void onPageLoaded(FeedExtAdData data);
    void onADError(int code);
}
