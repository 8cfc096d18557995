/*
 * Stores the chosen call-show video in the private SharedPreferences file "call_video" under
 * select_name and select_path. Each call overwrites both keys, so only the latest choice is kept.
 */
package com.zalvebex.aiyuebao.call.business;

import android.content.Context;

/**
 * Keeps the video chosen as the call-show video (its name and file path).
 */
public class VideoDBHelper {
    private static final String PREFS = "call_video";
    private static final VideoDBHelper instance = new VideoDBHelper();

    private VideoDBHelper() {
    }

    public static VideoDBHelper getInstance() {
        return instance;
    }

    public void setSelectVideo(Context context, String name, String videoPath) {
        // apply writes to disk asynchronously, so this returns before the save has finished.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("select_name", name)
                .putString("select_path", videoPath)
                .apply();
    }
}
