package com.galtedor.adsdk.base;

import android.net.Uri;
import android.text.TextUtils;

/**
 * File name helpers for app downloads.
 */
public class DownloadManager {

    /**
     * The last path segment of the URL, e.g. "https://a.b/c/app.apk?x=1" gives "app.apk"; null when
     * the URL has none.
     */
    public static String guessFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? null : segment;
    }
}
