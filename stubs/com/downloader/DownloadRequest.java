// Stand-in for PRDownloader's DownloadRequest (not served on Maven Central; the library keeps it in
// com.downloader.request, here it sits beside PRDownloader since the app never names it): one
// download. It writes to fileName + ".temp" and renames it when complete; a cancelled download
// calls back nothing.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener progressListener;
    private volatile boolean cancelled;
    private int id;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        // Ids come from a running counter, so the same URL, folder and file get a new id on each
        // start, unlike PRDownloader, which derives the id from those three values.
        id = PRDownloader.IDS.incrementAndGet();
        PRDownloader.RUNNING.put(id, this);
        final boolean resume = PRDownloader.config.databaseEnabled;
        PRDownloader.EXECUTOR.execute(() -> run(listener, resume));
        return id;
    }

    void cancel() {
        cancelled = true;
    }

    private void run(OnDownloadListener listener, boolean resume) {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long offset = resume && temp.isFile() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(listener, true, new IOException("HTTP " + code), temp);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? offset : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            long lastPost = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastPost >= 100) {
                        lastPost = now;
                        postProgress(done, total);
                    }
                }
            }
            if (cancelled) {
                return;
            }
            postProgress(done, total);
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            PRDownloader.RUNNING.remove(id);
            MAIN.post(listener::onDownloadComplete);
        } catch (Exception e) {
            if (!cancelled) {
                fail(listener, false, e, resume ? null : temp);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(long current, long total) {
        OnProgressListener l = progressListener;
        if (l != null && !cancelled) {
            Progress progress = new Progress(current, total);
            MAIN.post(() -> l.onProgress(progress));
        }
    }

    private void fail(OnDownloadListener listener, boolean serverError, Exception cause, File partial) {
        PRDownloader.RUNNING.remove(id);
        if (partial != null) {
            partial.delete();
        }
        Error error = new Error(serverError, cause);
        MAIN.post(() -> listener.onError(error));
    }
}
