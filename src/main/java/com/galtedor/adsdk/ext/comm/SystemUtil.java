/*
 * Static helpers: a fixed version string, the app's display label, and checks for whether each ad
 * library is on the classpath. Each is*AAROk method loads one known class by name with
 * Class.forName. It returns true if the class resolves and false on ClassNotFoundException. The
 * banner classes use this to fall back to an error callback when a library is left out of the
 * build.
 */
package com.galtedor.adsdk.ext.comm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtil {

    public static final String TAG = "SystemUtil";

    public static String getVersion(){
        return "1.0.0";
    }
    /**
     * 获取app_name
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is the label's resource id; an app whose label is a literal string rather
            // than a resource can have 0 here, which makes getString throw and the method return
            // the fallback.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a missing package or resource, yields this one-space string
        // instead of null.
        return " ";
    }

    public static boolean isTtAAROk(){
        try {
            // Class.forName also initializes the class when it is found, and only
            // ClassNotFoundException is caught, so other loading errors propagate to the caller.
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdtAAROk(){
        try {
            Class.forName("com.qq.e.comm.managers.status.SDKStatus");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isBdAAROk(){
        try {
            Class.forName("com.baidu.mobads.AdView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isJdAAROk(){
        try {
            Class.forName("com.jd.ad.sdk.JadYunSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isIQiYiAAROk(){
        try {
            Class.forName("com.jd.ad.sdk.JadYunSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isKsAAROk(){
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isKsContentAAROk(){
        try {
            Class.forName("com.kwad.sdk.api.KsContentPage");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
