// Stand-in for com.downloader.OnProgressListener (PRDownloader, not served on Maven Central).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
