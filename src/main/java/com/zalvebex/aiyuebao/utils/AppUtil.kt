/*
 * Wraps PackageManager, UsageStatsManager and ActivityManager queries. These look up installed
 * apps, check and open the usage access settings, launch another app and measure how long a
 * package has been in the foreground. Most failures are caught and turned into fallback values
 * such as 0, -1 or false rather than being thrown. The usage-time readers only return data once
 * usage access is granted: isOpenUsageStats checks for it, and openUsageStats lets the user grant
 * it.
 */
package com.zalvebex.aiyuebao.utils

import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.zalvebex.aiyuebao.ZalvebexApplication

object AppUtil {
    fun getAppName(pkgName: String, context: Context): String {
        val pm = context.packageManager
        val info = try {
            // Only the label is used from the returned info; a missing package is caught rather
            // than thrown.
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }

        return if (info != null) {
            info.applicationInfo?.loadLabel(pm).toString()
        } else {
            ""+null
        }
    }

    /**
     * 判断是否存在应用使用情况权限设置界面
     */
    fun isHasUsageStats(): Boolean {
        val mContext = ZalvebexApplication.getContext()
        val pm = mContext.packageManager
        val intent = Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // MATCH_DEFAULT_ONLY keeps only activities that accept an implicit start, so a non-empty
        // list means the settings action can be launched.
        val list = pm.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return if (list.size > 0) {
            true
        } else {
            false
        }
    }

    /**
     * 检测应用使用情况权限是否开启
     */
    fun isOpenUsageStats(): Boolean {
        // The check runs only above Lollipop; older versions report false. An empty result for the
        // whole span from 0 to now is read as usage access not being granted, because the service
        // returns no stats without it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val endTime = System.currentTimeMillis()
            val mUsageStatsManager =
                ZalvebexApplication.getContext().getSystemService("usagestats") as UsageStatsManager
            val list =
                mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, endTime)
            return list != null && !list.isEmpty()
        }
        return false
    }

    /**
     * 打开权限界面
     */

    fun openUsageStats(ctx: Context) {
        val intent = Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // No FLAG_ACTIVITY_NEW_TASK is set here, so ctx should be an Activity.
        ctx.startActivity(intent)
    }


    fun getAppUseTime(ctx: Context, pkg: String): Long {
        var res: Long = 0
        try {
            // Any exception is swallowed, so a result of 0 covers no usage, no matching package,
            // and failure alike.
            res = getLollipopFGAppUseTime(ctx, pkg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    private fun getLollipopFGAppUseTime(ctx: Context, pkg: String): Long {
        var res: Long = 0
        try {
            val mUsageStatsManager = ctx.getSystemService("usagestats") as UsageStatsManager
            val endTime = System.currentTimeMillis()
            // The range is the last 30000 ms, but with INTERVAL_DAILY the service returns the
            // daily buckets overlapping it. The figure is therefore the package's foreground time
            // in those buckets, not just in the last 30 seconds.
            val beginTime = endTime - 30000
            val stats =
                mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime)
            if (stats.isNotEmpty()) {
                for (usageStats in stats) {
                    // When several buckets match the package, the last one in the list sets the
                    // result.
                    if (usageStats.packageName == pkg) {
                        res = usageStats.totalTimeInForeground
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }
    /**
     * 启动其他APP
     */
    fun openThirdApp(ctx: Context, pkg: String) {
        val packageManager = ctx.packageManager
        // This is null when the package is not installed or has no launcher activity, and in that
        // case nothing is started.
        val openAPP = packageManager.getLaunchIntentForPackage(pkg)
        openAPP?.let {
            openAPP.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(openAPP)
        }
    }

    /**
     * 检测包名是否存在
     */
    fun checkPackInfo(ctx: Context, pkg: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            // Flags of 0 fetch only basic info; NameNotFoundException leaves packageInfo null,
            // which gives false.
            packageInfo = ctx.packageManager.getPackageInfo(pkg, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageInfo != null
    }

    fun getTimePkgUsed(paramContext: Context, paramString: String): Int {
        // Returns -1 for an empty or uninstalled package name, for API levels below 21, or when no
        // stats match within the window.
        if (!TextUtils.isEmpty(paramString) && checkPackInfo(paramContext, paramString)) {
            if (Build.VERSION.SDK_INT >= 21) {
                var usageStatsManager: UsageStatsManager? = null
                var queryUsageStats: List<UsageStats>? = null
                usageStatsManager =
                    paramContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val ts =
                    System.currentTimeMillis() // get current time in milliseconds
                // get usage stats for the given interval
                queryUsageStats =
                    usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - 5 * 60000, ts)
                if (queryUsageStats != null && queryUsageStats.size > 0) {
                    val statsLen = queryUsageStats.size
                    for (i in 0 until statsLen) {
                        // The first match wins. For example, 95000 ms in the foreground returns
                        // 95. The Long is cut to Int before the division.
                        if (paramString == queryUsageStats[i].packageName) {
                            // RUNNING TIME IN SECONDS
                            return (queryUsageStats[i].totalTimeInForeground.toInt() / 1000)
                        }
                    }
                }
            }
        }
        return -1
    }

    fun isAppRunning(paramContext: Context, paramString: String): Boolean {
        try {
            val activityManager = paramContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // On newer platforms getRunningTasks returns only the caller's own tasks, so other
            // packages may not be found. A null baseActivity makes the !! throw, and the catch
            // turns that into false.
            val runningTasks = activityManager.getRunningTasks(100)
            if (runningTasks.size <= 0) {
                return false
            }
            for (taskInfo in runningTasks) {
                if (taskInfo.baseActivity!!.packageName == paramString) {
                    return true
                }
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
        return false
    }
}
