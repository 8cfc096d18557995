/*
 * Shows a full-width, centered explanation dialog with agreement and policy links plus back and
 * next buttons. It ignores the back key and outside touches, so it closes only through whatever
 * the supplied DialogListener does with clicks on those four views. DialogUtils.showPowerDialog
 * shows it and then hands it to the listener through setDialog.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zalvebex.aiyuebao.R

class PowerDialog(context: Context, listener: DialogListener) :
    Dialog(context, R.style.dialog) {
    private val lp: WindowManager.LayoutParams
    private val listener: DialogListener
    private val tv_dialogper_agreement: TextView
    private val tv_dialogper_policy: TextView
    private val btn_dialogper_back: TextView
    private val btn_dialogper_next: TextView

    init {
        this.listener = listener
        setContentView(R.layout.dialog_power)

        val window = window!!
        lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.windowAnimations = R.style.DialogAnimBottom
        window.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Back is consumed while other keys fall through, so system back never dismisses this
        // dialog.
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        tv_dialogper_agreement = findViewById(R.id.tv_dialogper_agreement)
        tv_dialogper_policy = findViewById(R.id.tv_dialogper_policy)
        btn_dialogper_back = findViewById(R.id.btn_dialogper_back)
        btn_dialogper_next = findViewById(R.id.btn_dialogper_next)

        // All four views share one handler, so the listener must tell them apart by view id, and
        // it must implement View.OnClickListener or these casts throw ClassCastException during
        // construction.
        tv_dialogper_policy.setOnClickListener(this.listener as View.OnClickListener)
        tv_dialogper_agreement.setOnClickListener(this.listener as View.OnClickListener)
        btn_dialogper_back.setOnClickListener(this.listener as View.OnClickListener)
        btn_dialogper_next.setOnClickListener(this.listener as View.OnClickListener)
    }
}
