/*
 * Declares three no-argument callbacks for a video ad's download, success and failure.
 */
package com.zalvebex.aiyuebao.ad.video.base

interface VideoAdStatusListener {

    fun adDownload();

    fun adSuccess();

    fun adFail();
}
