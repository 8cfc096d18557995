/*
 * Builds a centered, wrap-content dialog with a mobile-number field, a bind button and a close
 * icon; the back key and outside touches cannot close it. All three views route clicks to the
 * DialogListener passed in, and the caller reads the typed number through getMobileNum.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import com.zalvebex.aiyuebao.R

/**
 * 京东绑定手机号弹框
 */
class JDTintDialog(context: Context, listener: DialogListener) :
    Dialog(context, R.style.dialog) {
    private val lp: WindowManager.LayoutParams
    private val etLoginMobile: ClearEditText
    private val btnBindMobile: Button
    private val ivClose: ImageView

    init {
        setContentView(R.layout.dialog_jd_bind_mobile)
        val window = window!!
        lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.windowAnimations = R.style.DialogAnimBottom
        window.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        etLoginMobile = findViewById(R.id.etLoginMobile) as ClearEditText
        btnBindMobile = findViewById(R.id.btnBindMobile)
        ivClose = findViewById(R.id.ivClose)
        // The listener must also implement View.OnClickListener, or this cast throws
        // ClassCastException while the dialog is built; it then tells the three views apart by id.
        ivClose.setOnClickListener(listener as View.OnClickListener)
        etLoginMobile.setOnClickListener(listener as View.OnClickListener)
        btnBindMobile.setOnClickListener(listener as View.OnClickListener)
    }

    fun getMobileNum(): String {
        // Leading and trailing whitespace is trimmed, so "  138 " is returned as "138".
        val s = etLoginMobile.getText().toString()
        return s.trim()
    }
}
