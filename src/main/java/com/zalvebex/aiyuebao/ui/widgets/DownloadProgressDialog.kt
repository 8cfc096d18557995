/*
 * Shows a full-width, centered download dialog that the back key and outside touches cannot close.
 * The caller pushes PRDownloader progress into setProgress, and the quit icon is the only way out:
 * it cancels downloads, clears the app cache and dismisses.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.downloader.PRDownloader
import com.downloader.Progress
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.utils.CacheUtil
import com.zalvebex.aiyuebao.utils.Utils
import com.zalvebex.library.utils.nodoubleclick.AntiShake

class DownloadProgressDialog(context: Context) : Dialog(context, R.style.dialog), View.OnClickListener {
    private var tvDownloadProgress: TextView? = null

    init {
        setContentView(R.layout.dialog_download_progress)

        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.windowAnimations = R.style.DialogAnimBottom
        window.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Returning true for KEYCODE_BACK consumes the key, so back never closes the dialog; other
        // keys pass through unhandled.
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        findViewById<ImageView>(R.id.iv_download_quit).setOnClickListener(this)

        tvDownloadProgress = findViewById(R.id.tv_download_progress)
    }

    override fun onClick(v: View) {
        if (AntiShake.check(v.id)){
            return
        }

        when (v.id) {
            R.id.iv_download_quit -> {
                // cancelAll stops every PRDownloader download in the app, not just one tied to
                // this dialog.
                PRDownloader.cancelAll()
                CacheUtil.clearAllCache(ZalvebexApplication.context)
                dismiss()
            }
        }
    }

    fun setProgress(progress: Progress) {
        // Only currentBytes and totalBytes of the Progress are read; Utils.getProgressDisplayLine
        // formats them and the result follows the 正在下载 prefix.
        if (tvDownloadProgress != null) {
            tvDownloadProgress!!.setText("正在下载  " +Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes))
        }
    }
}
