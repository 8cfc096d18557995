/*
 * Shows one ad as a centred reward dialog. The constructor inflates the layout, sets the window's
 * gravity, width and animation, and caches its views. setData then fills those views from a
 * CoralAD and hands the ad to the ad container. dismiss clears the container reference, so setData
 * should be called after construction and before the dialog is shown.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.tz.sdk.coral.ad.CoralAD
import com.tz.sdk.core.ui.ADContainer
import com.zalvebex.aiyuebao.R
import com.zalvebex.library.utils.GlideUtils

class TaskDialog(context: Context) : Dialog(context, R.style.dialog) {

    private val lp: WindowManager.LayoutParams
    private val tvTitle: TextView
    private val tvText1: TextView
    private val tvText2: TextView
    private val ivAvatar: ImageView
    private val tvInfo: TextView
    private val textView: TextView
    private var adContainer: ADContainer?

    init {
        setContentView(R.layout.dialog_task)
        // The edited attributes take effect only once they are assigned back to the window a few
        // lines below.
        lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.windowAnimations = R.style.DialogAnimBottom
        window!!.attributes = lp
        tvTitle = findViewById(R.id.dialog_tv_title)
        tvText1 = findViewById(R.id.dialog_tv_text1)
        tvText2 = findViewById(R.id.dialog_tv_text2)
        ivAvatar = findViewById(R.id.dialog_iv_avatar)
        tvInfo = findViewById(R.id.dialog_tv_info)
        textView = findViewById(R.id.dialog_btn_download)
        adContainer = findViewById(R.id.ad_container)
    }


    fun setData(data: CoralAD, seconds: Int, coin: Int) {
        // With seconds = 30 the first line reads 下载并试玩30秒; zero or negative seconds switch to the
        // plain download-and-claim prompt.
        if (seconds > 0) {
            tvText1.text = "下载并试玩${seconds}秒"
        } else {
            tvText1.text = "下载领取金币"
        }
        tvText2.text = "+${coin}金币"
        tvTitle.text = data.title
        GlideUtils.loadImageView(context, data.icon, ivAvatar)
        tvInfo.text = data.description
        // Because of the ?. call, a setData call made after dismiss still fills the texts but no
        // longer passes the ad on.
        adContainer?.adModel = data
    }

    override fun dismiss() {
        super.dismiss()
        adContainer = null
    }
}
