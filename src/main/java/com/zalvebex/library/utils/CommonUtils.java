/*
 * Static helpers for reading an app meta-data entry as text, grouping a number's digits for
 * display, and checking whether text looks like a web URL. They share no state and can be called
 * in any order.
 */
package com.zalvebex.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CommonUtils {

    /** A meta-data value of the application's manifest entry, or null. */
    public static String getAppMetaData(Context context, String key) {
        // A null context or empty key returns null before the package manager is queried.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                // Non-string entries, such as a number or boolean from the manifest, become text
                // through String.valueOf. A missing key gives null.
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Groups the digits by thousands ("12345" gives "12,345"); other text comes back as it is. */
    public static String formatString(String number) {
        try {
            // The pattern keeps at most two fraction digits, so "1234.567" gives "1,234.57" under
            // DecimalFormat's default half-even rounding.
            return new DecimalFormat("#,##0.##").format(new BigDecimal(number));
        } catch (RuntimeException e) {
            // Null input (NullPointerException) and non-numeric text (NumberFormatException) both
            // land here, so null comes back as null.
            return number;
        }
    }

    public static boolean isUrl(String url) {
        // matches() requires the whole string to be a URL, not just to contain one.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
