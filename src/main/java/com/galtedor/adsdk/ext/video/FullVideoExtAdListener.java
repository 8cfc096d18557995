/*
 * Callbacks a full-screen video loader reports: caching, show, completion, click, skip, close and
 * int error codes.
 */
package com.galtedor.adsdk.ext.video;

public interface FullVideoExtAdListener {
    void onADCached();

    void onADShow();

    void onVideoComplete();

    void onADClose();

    void onADClick();

    void onADError(int errorCode);

    void onSkipped();
}
