package com.zalvebex.library.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * App-level helpers.
 */
public class AppUtils {

    /**
     * True when a service of this class name is running in the app's process.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
