package com.zalvebex.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Values read from the installed package.
 */
public class ConstantUtil {

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
