/*
 * Shows a centered dialog with a task card containing a title, two reward lines, a URL-loaded icon
 * and a description. Clicks on the download button go straight to the listener given at
 * construction. setData fills every field in one call and can be called again to refresh the card.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zalvebex.aiyuebao.R
import com.zalvebex.library.utils.GlideUtils

class TaskCpdDialog(context: Context, listener: DialogListener) : Dialog(context, R.style.dialog) {
    private val lp: WindowManager.LayoutParams

    private val tvTitle: TextView
    private val tvText1: TextView
    private val tvText2: TextView
    private val ivAvatar: ImageView
    private val tvInfo: TextView

    private val btnDownload: TextView

    init {
        this.setContentView(R.layout.dialog_task)


        // The !! throws if the dialog has no window.
        var window = this.window!!
        lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.windowAnimations = R.style.DialogAnimBottom
        window.attributes = lp

        tvTitle = findViewById(R.id.dialog_tv_title) as TextView
        tvText1 = findViewById(R.id.dialog_tv_text1) as TextView
        tvText2 = findViewById(R.id.dialog_tv_text2) as TextView
        ivAvatar = findViewById(R.id.dialog_iv_avatar) as ImageView
        tvInfo = findViewById(R.id.dialog_tv_info) as TextView
        btnDownload = findViewById(R.id.dialog_btn_download) as TextView

        // The DialogListener is handed directly to setOnClickListener, so it must implement
        // View.OnClickListener.
        btnDownload.setOnClickListener(listener)
    }

    fun setData(title: String, description: String, icon: String, seconds: Int, coin: Int) {
        // For example, seconds 30 yields "下载并试玩30秒", while 0 or a negative value falls back to the
        // plain download text.
        if(seconds>0){
            tvText1.text = "下载并试玩${seconds}秒"
        }else{
            tvText1.text = "下载领取金币"
        }
        // The coin count is shown as given; for example, 50 becomes "+50金币".
        tvText2.text = "+${coin}金币"
        tvTitle.text = title
        GlideUtils.loadImageView(context, icon, ivAvatar);
        tvInfo.text = description
    }
}
