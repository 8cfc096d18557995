// Stand-in for com.downloader.OnDownloadListener (PRDownloader, not served on Maven Central).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
