package com.zalvebex.aiyuebao.ui.widgets

import android.content.Context
import android.text.Spanned
import java.lang.ref.WeakReference

/**
 * Each show method builds a dialog, shows it, then passes it to the listener through setDialog, so
 * the listener holds a reference to the dialog it reacts to.
 */
object DialogUtils {

    /**
     * 两个按钮的dialog
     * @param ctx 上下文对象
     * @param title dialog的标题
     * @param content dialog的内容
     * @param leftStr 左侧字体
     * @param rightStr 右侧字体
     * @param dialogListener 事件监听
     */
    fun showDialog(ctx: Context,title: String, content: String, leftStr: String,
                   rightStr: String, dialogListener: DialogListener){
        val weakReference = WeakReference(ctx)
        val cdaa = CustomDialogAsApple(weakReference.get(), dialogListener)
        cdaa.setTitle(title)
        cdaa.setContent(content)
        cdaa.setLeft(leftStr)
        cdaa.setRight(rightStr)
        cdaa.show()
        // setDialog runs after show(), so the listener gets the dialog only once it is already on
        // screen.
        dialogListener.setDialog(cdaa)
        cdaa.setDialogListener(dialogListener)
    }

    /**
     * 两个按钮的dialog
     * @param ctx 上下文对象
     * @param title dialog的标题
     * @param content dialog的内容
     * @param leftStr 左侧字体
     * @param rightStr 右侧字体
     * @param dialogListener 事件监听
     */
    fun showDialog(ctx: Context,title: String, content: Spanned, leftStr: String,
                   rightStr: String, dialogListener: DialogListener){
        val weakReference = WeakReference(ctx)
        val cdaa = CustomDialogAsApple(weakReference.get(), dialogListener)
        cdaa.setTitle(title)
        cdaa.setContent(content)
        cdaa.setLeft(leftStr)
        cdaa.setRight(rightStr)
        cdaa.show()
        dialogListener.setDialog(cdaa)
        cdaa.setDialogListener(dialogListener)
    }

    /**
     * 红包dialog
     */
    fun showBonusDialog(ctx: Context,title: String, content: String, btnStr: String,
                        dialogListener: DialogListener) {
        val weakReference = WeakReference(ctx)
        val bonusDialog =
            BonusDialog(weakReference.get()!!, dialogListener)
        bonusDialog.setTitle(title)
        bonusDialog.setContent(content)
        bonusDialog.setBtnStr(btnStr)
        bonusDialog.show()

        // Unlike the two-button dialogs, the listener reaches BonusDialog only through its
        // constructor; no setDialogListener call follows.
        dialogListener.setDialog(bonusDialog)
    }

    /**
     * 说明dialog
     * @param ctx 上下文对象
     * @param dialogListener 事件监听
     */
    fun showPowerDialog(ctx: Context, dialogListener: DialogListener){
        val weakReference = WeakReference(ctx)
        // PowerDialog casts the listener to View.OnClickListener, so dialogListener must implement
        // that interface too.
        val powerDialog = PowerDialog(weakReference.get()!!, dialogListener)
        powerDialog.show()
        dialogListener.setDialog(powerDialog)
    }
}
