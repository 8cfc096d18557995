package com.galtedor.adsdk.comm;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.galtedor.adsdk.base.DownloadRequest;

/**
 * Runs app downloads through the system download manager, with a notification, into the app's
 * external Download folder.
 */
public class DownloadCenter {
    public static final String TAG = "DownloadCenter";
    private static final DownloadCenter INSTANCE = new DownloadCenter();

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the system download id, or -1 when the download could not be queued (no download
     * service, or a URL that is not http or https).
     */
    public long startDownload(Context context, DownloadRequest request) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return -1;
        }
        try {
            DownloadManager.Request r = new DownloadManager.Request(Uri.parse(request.getUrl()))
                    .setTitle(request.getTitle())
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, request.getFileName());
            return dm.enqueue(r);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "startDownload: " + e.getMessage());
            return -1;
        }
    }
}
