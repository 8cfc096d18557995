// Stand-in for com.downloader.PRDownloader (not served on Maven Central): downloads a URL into
// dirPath/fileName over HttpURLConnection on worker threads; progress, completion and errors are
// delivered on the main thread.
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PRDownloader");
        t.setDaemon(true);
        return t;
    });
    static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    static final AtomicInteger IDS = new AtomicInteger();

    private PRDownloader() {
    }

    /**
     * This stub ignores the context; PRDownloader's own initialize keeps it for its download
     * database.
     */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static void cancelAll() {
        for (Integer id : RUNNING.keySet()) {
            cancel(id);
        }
    }
}
