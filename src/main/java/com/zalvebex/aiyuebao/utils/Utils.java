package com.zalvebex.aiyuebao.utils;

import android.app.Activity;
import android.view.View;

import java.util.Locale;

/**
 * Small UI helpers.
 */
public class Utils {

    /**
     * Hides the navigation bar (immersive; a swipe brings it back for a while).
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * True when the activity is gone or going, so its views must not be touched.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Download progress as "1.50MB/10.00MB".
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return toMb(currentBytes) + "/" + toMb(totalBytes);
    }

    private static String toMb(long bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
    }
}
