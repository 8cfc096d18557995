/*
 * Runs one download per service instance. The first bind that carries a path creates the target
 * file and the notification and starts a background thread; every bind returns a fresh
 * UpdateBinder, through which the client reaches the service and registers its callback. The
 * thread streams the response into the file and posts each changed percentage to the main thread,
 * so the notification builder and the callback are touched only there. On success the notification
 * is removed, the callback gets 100 and then finish, and the installer opens; on failure the file
 * is deleted, the notification says so, and the thread field is cleared.
 */
package com.zalvebex.aiyuebao.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zalvebex.aiyuebao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an app update once bound: the Intent carries the APK address in "path" and the file
 * name in "app_name". Progress (0-100) goes to the notification bar and to the bound client's
 * {@link UpdateNotification}; when the file is complete the installer opens.
 */
public class UpdateService extends Service {
    private static final String CHANNEL_ID = "app_update";
    /**
     * A fixed id, so every notify call replaces the same notification and cancel removes it.
     */
    private static final int NOTIFY_ID = 2;

    /**
     * Bound to the main looper, so progress, finish and failure handling all run on the UI thread
     * rather than on the download thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the client after binding and may stay null, in which case only the notification
     * reports progress.
     */
    private UpdateNotification updateNotification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private File apkFile;
    /**
     * Non-null while a download runs and after one succeeds; only failure resets it to null, so a
     * finished download is not repeated by later binds.
     */
    private Thread downloadThread;

    public class UpdateBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    public interface UpdateNotification {
        void updateProgress(int progress);

        void finishProgress();
    }

    @Override
    public IBinder onBind(Intent intent) {
        String path = intent.getStringExtra("path");
        String appName = intent.getStringExtra("app_name");
        // A bind without a path, or one that comes after a download has started, only returns a
        // binder.
        if (downloadThread == null && path != null) {
            File dir = new File(getExternalCacheDir(), "Download");
            dir.mkdirs();
            // Example: app_name "demo" gives Download/demo.apk, and a missing name gives
            // update.apk; an existing file with that name is overwritten.
            apkFile = new File(dir, (appName == null ? "update" : appName) + ".apk");
            // Built before the thread starts, because onProgress uses the builder and the manager
            // that this sets.
            showNotification();
            downloadThread = new Thread(() -> download(path), "UpdateService");
            downloadThread.start();
        }
        // A new binder on each call; every one of them returns this same service.
        return new UpdateBinder();
    }

    public void setUpdateNotification(UpdateNotification updateNotification) {
        this.updateNotification = updateNotification;
    }

    /**
     * Opens the system installer on the downloaded APK.
     */
    public void autoInstallApk() {
        // Does nothing if no file was set or the file is gone, for example after a failed download
        // deleted it.
        if (apkFile == null || !apkFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void download(String path) {
        Request request = new Request.Builder().url(path).build();
        // A new client for each download; try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx reply or a missing body goes down the same failure path as a network
            // error.
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            // -1 when the server sends no length.
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 4096 of 8192 bytes gives 50. With an unknown length (-1) or 0,
                    // progress stays 0 until the end. done * 100 is computed as a long, so large
                    // files do not overflow.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole-number percentage changes, so the main thread gets
                    // one post per percentage step rather than one per 8 KB buffer.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(() -> onProgress(progress));
                    }
                }
            }
            // Reached only after the inner try has closed the output stream, so the installer sees
            // the complete file.
            mainHandler.post(this::onFinished);
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partial file so that autoInstallApk cannot open a truncated APK.
            apkFile.delete();
            mainHandler.post(this::onFailed);
        }
    }

    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; calling this again with the same id does not create
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // A maximum of 100 with a determinate bar, matching the 0-100 values that onProgress
        // passes.
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_main)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
    }

    private void onProgress(int progress) {
        notificationBuilder.setProgress(100, progress, false).setContentText("正在下载新版本 " + progress + "%");
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        // The callback is skipped when the client has not registered one yet.
        if (updateNotification != null) updateNotification.updateProgress(progress);
    }

    private void onFinished() {
        // Cancelled before the installer opens, so a finished download leaves no progress
        // notification behind.
        notificationManager.cancel(NOTIFY_ID);
        if (updateNotification != null) {
            // Sends 100 explicitly, since the last posted percentage can be below 100, for example
            // 0 throughout when the length was unknown.
            updateNotification.updateProgress(100);
            updateNotification.finishProgress();
        }
        autoInstallApk();
    }

    private void onFailed() {
        // Passing 0, 0 hides the progress bar and leaves only the failure text.
        notificationBuilder.setProgress(0, 0, false).setContentText("下载失败");
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        // Clearing this lets the next onBind that carries a path start a fresh download.
        downloadThread = null;
    }
}
