/*
 * Downloads an APK with PRDownloader into a Download folder under the external cache, shows a
 * progress dialog while it runs, then hands the file to the system installer. On Android O and
 * later without install permission, it shows an alert leading to the unknown-sources settings and
 * sets a flag. A later call to tryOnceInstallApk then installs once permission is granted. The
 * activity, file name, dialog and listener all live in this object, so one flow is tracked at a
 * time, and destroy clears it.
 */
package com.zalvebex.aiyuebao.manager

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.ui.widgets.DownloadProgressDialog
import com.zalvebex.aiyuebao.utils.CacheUtil
import com.zalvebex.aiyuebao.utils.MD5
import java.io.File

object DownloadApkManager {

    /**
     * Set only when the user is sent to the install-sources settings. Cleared only after a retry
     * that finds permission granted, so each trip to settings triggers at most one install.
     */
    private var canOnceInstallApk: Boolean = false
    private var mDownloadListener: OnMyDownloadListener? = null
    private var downloadProgressDialog: DownloadProgressDialog? = null
    /**
     * Held until destroy(); every method that needs it returns early when it is null.
     */
    private var activity: Activity? = null
    /**
     * Shared by the download and the install steps. Each downloadApk call overwrites it, so
     * installing always targets the most recent name.
     */
    private var apkName: String = ""
    private var cachePath: String =
        (ZalvebexApplication.getContext().externalCacheDir?.path + "/Download/")

    fun downloadApk(activity: Activity, url: String) {
        this.activity = activity
        // The name is the MD5 of the current millis plus the user id, so every call gets a fresh
        // file name and never reuses a cached download.
        val path = System.currentTimeMillis().toString()
        apkName = MD5.GetMD5Code(path + UserManager.getInstance().userID) + ".apk"
        mDownloadListener?.onDownloadStart()
        download(url)
    }

    fun downloadApk(activity: Activity, url: String, name: String) {
        this.activity = activity
        // Keeps only the last path segment and appends ".apk" unless that text already appears in
        // it. For example, "a/b/game" becomes "game.apk", and "game.apk" stays as it is.
        val fileName = File(name).name
        apkName = if (fileName.contains(".apk")) {
            fileName
        } else {
            "$fileName.apk"
        }
        // A cached file with that name skips the download and goes straight to install, without
        // calling onDownloadStart or onDownloadSuccess.
        if (isFileExist(apkName)) {
            preInstallApk()
        } else {
            mDownloadListener?.onDownloadStart()
            download(url)
        }

    }

    private fun isFileExist(apkName: String): Boolean {
        val f = File(cachePath + apkName)
        return f.exists()
    }

    /**
     * 监听用户是否授权安装Apk插件
     */
    fun tryOnceInstallApk() {
        try {
            if (canOnceInstallApk) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val haveInstallPermission: Boolean =
                        ZalvebexApplication.getContext().packageManager.canRequestPackageInstalls()
                    if (haveInstallPermission) {
                        installApk()
                        canOnceInstallApk = false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun download(url: String) {
        if (activity == null) return
        downloadProgressDialog =
            DownloadProgressDialog(
                activity!!
            )
        //显示弹窗
        downloadProgressDialog?.show()
        val zalvebexApplicationContext = ZalvebexApplication.getContext()
        PRDownloader.download(url, cachePath, apkName)
            .build()
            .setOnProgressListener(object : OnProgressListener {
                override fun onProgress(progress: Progress) {
                    // Once the activity is gone or finishing, callbacks leave the dialog alone.
                    // Completion then also skips onDownloadSuccess and install.
                    if (activity == null || activity!!.isFinishing) return
                    downloadProgressDialog?.setProgress(progress)
                }
            })
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    if (activity == null || activity!!.isFinishing) return
                    downloadProgressDialog?.dismiss()
                    try {
                        mDownloadListener?.onDownloadSuccess("$cachePath$apkName")
                        //执行Apk安装操作
                        preInstallApk()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onError(error: com.downloader.Error) {
                    if (activity == null || activity!!.isFinishing) return
                    downloadProgressDialog?.dismiss()
                    // A failure dismisses the dialog and clears the app cache through CacheUtil.
                    // The listener gets no error callback.
                    CacheUtil.clearAllCache(zalvebexApplicationContext)
                }
            })
    }

    /**
     * 执行Apk安装操作
     */
    internal fun preInstallApk() {
        // Below O, or when permission is already granted, it installs at once. Otherwise the
        // non-cancelable alert's only button opens settings, and the install waits for
        // tryOnceInstallApk.
        if (activity == null) return
        val appContext = ZalvebexApplication.getContext()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission: Boolean = appContext.packageManager.canRequestPackageInstalls()
            if (!haveInstallPermission) {
                showAlert(
                    activity!!,
                    "安装权限",
                    "需要打开允许来自此来源，请去设置中开启此权限",
                    object :
                        DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                toInstallPermissionSettingIntent()
                            }
                        }
                    })
                return
            } else {
                installApk()
            }
        } else {
            installApk()
        }
    }

    /**
     * 显示跳转授权弹窗
     */
    private fun showAlert(
        context: Context,
        title: String,
        message: String,
        listener: DialogInterface.OnClickListener
    ) {
        // Not cancelable and with only a positive button, so the user can leave it only by
        // pressing that button.
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("确定", listener)
        builder.setCancelable(false)
        builder.setIcon(R.mipmap.ic_launcher_main)
        val dialog = builder.create()
        dialog.show()
    }

    //Start to obtain permission to install package page
    internal fun toInstallPermissionSettingIntent() {
        if (activity == null) return
        canOnceInstallApk = true
        // The "package:" URI opens the unknown-sources page for this app specifically.
        val packageURI = Uri.parse("package:" + activity!!.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        activity!!.startActivity(intent)
    }

    /**
     * install Apk
     */
    private fun installApk() {
        if (activity == null) return
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val apkFile = File("$cachePath$apkName")
            // The flag lets the installer start as a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //兼容7.0
            val apkUri: Uri
            // From API 24, a file URI cannot be shared with another app, so a FileProvider content
            // URI is used. The authority packageName + ".fileprovider" must match a provider
            // declared for the app.
            if (Build.VERSION.SDK_INT >= 24) {
                apkUri = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".fileprovider", apkFile)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                apkUri = Uri.fromFile(apkFile)
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            val resInfoList = activity!!.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // Grants read and write access on the URI to every activity that resolves this intent,
            // so whichever installer handles it can open the file.
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                activity!!.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * cancelAll stops every PRDownloader download, not just this object's. Clearing activity makes
     * any late callbacks return early. canOnceInstallApk and apkName are left as they are.
     */
    fun destroy() {
        downloadProgressDialog?.dismiss()
        downloadProgressDialog = null
        mDownloadListener = null
        activity = null
        PRDownloader.cancelAll()
    }

    /**
     * onDownloadStart fires before a network download, but not for a cached file.
     * onDownloadSuccess receives the full file path.
     */
    interface OnMyDownloadListener {
        fun onDownloadStart()
        fun onDownloadSuccess(path: String)
    }

    fun setOnMyDownloadListener(onMyDownloadListener: OnMyDownloadListener?) {
        mDownloadListener = onMyDownloadListener
    }

}
