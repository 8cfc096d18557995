// Stand-in for com.downloader.Progress (PRDownloader, not served on Maven Central): bytes written so
// far and the total (-1 when the server does not say).
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
