/*
 * Non-cancellable, centred dialog with a title, message, action button and optional close icon.
 * The title, message and button all report clicks to the one DialogListener passed in, so that
 * listener must tell them apart by view. The close icon only dismisses the dialog. Callers fill in
 * the text with setTitle, setContent and setBtnStr, and choose whether the close icon shows with
 * canClose.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zalvebex.aiyuebao.R

class BonusDialog(context: Context, listener: DialogListener) : Dialog(context, R.style.dialog) {

    private val lp: WindowManager.LayoutParams
    private val tv_dialogper_title: TextView
    private val tv_dialogper_content: TextView
    private val btn_dialogper_submit: Button
    private val iv_dialoger_close: ImageView
    private val listener: DialogListener

    init {
        this.listener = listener
        setContentView(R.layout.dialog_friends)
        lp = window!!.attributes//设置window属性

        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.windowAnimations = R.style.DialogAnimBottom
        window!!.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // With the two calls above, the back key and outside touches cannot close the dialog.
        setOnKeyListener(BonusDialogKeyListener)

        tv_dialogper_title = findViewById(com.draralio.sdk.ylad.R.id.tv_title) as TextView
        tv_dialogper_content = findViewById(
            R.id.tv_content
        ) as TextView

        btn_dialogper_submit = findViewById(
            R.id.btn_submit
        ) as Button
        
        iv_dialoger_close = findViewById(
            R.id.iv_close
        ) as ImageView

        tv_dialogper_content.setOnClickListener(listener)
        tv_dialogper_title.setOnClickListener(listener)
        btn_dialogper_submit.setOnClickListener(listener)
        // The close icon is the dialog's own way out, and it bypasses the listener.
        iv_dialoger_close.setOnClickListener(View.OnClickListener {
            this@BonusDialog.dismiss()
        })

    }

    fun setTitle(title: String) {
        // Makes the title visible, whatever state it has in the layout.
        tv_dialogper_title.visibility = View.VISIBLE
        tv_dialogper_title.text = title
    }

    fun setContent(content: String) {
        tv_dialogper_content.text = content
    }
    
    
    

    fun setBtnStr(btnStr: String) {
        btn_dialogper_submit.text = btnStr
    }

    /**
     * true shows the close icon; false uses GONE, so the icon is hidden and takes no space.
     */
    fun canClose(flag: Boolean) {
        if (flag) {
            iv_dialoger_close.visibility = View.VISIBLE
        } else {
            iv_dialoger_close.visibility = View.GONE
        }
    }

    
}
