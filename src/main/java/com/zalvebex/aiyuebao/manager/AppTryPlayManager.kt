/*
 * Launches another installed app by package name, checks whether that package's usage time has
 * reached a required amount, and, when usage access is needed, shows a two-button dialog. The
 * right button opens the usage-stats settings. The one dialog is kept in an object field so its
 * click and dismiss handlers can reach it.
 */
package com.zalvebex.aiyuebao.manager

import android.app.Activity
import android.content.Context
import android.view.View
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.ui.widgets.CustomDialogAsApple
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.utils.AppUtil
import com.zalvebex.aiyuebao.utils.LogUtil
import java.lang.ref.WeakReference

object AppTryPlayManager {

    private var cdaa: CustomDialogAsApple? = null

    fun toTryPlay(pkg: String) {
        AppUtil.openThirdApp(ZalvebexApplication.getContext(), pkg)
    }

    /**
     * Returns true when the time AppUtil reports for pkg is at least useTime, in AppUtil's units;
     * for example, 120 used against 60 required gives true, and 59 gives false.
     */
    fun getTryPlayIsOK(pkg: String, useTime: Int): Boolean {
        val timePkgUsed = AppUtil.getTimePkgUsed(ZalvebexApplication.getContext(), pkg)
        LogUtil.d("AppTryPlayManager -> $timePkgUsed")
        return if (timePkgUsed >= useTime) {
            true
        } else {
            false
        }
    }

    fun openAppUsageStats(activity: Activity) {
        val weakReference = WeakReference(activity)
        cdaa = CustomDialogAsApple(weakReference.get(), object : DialogListener() {
            override fun onClick(v: View) {
                // Any button first dismisses the dialog, so the left button only closes it.
                if (cdaa != null) {
                    if (cdaa!!.isShowing) {
                        cdaa!!.dismiss()
                    }
                }
                when (v.id) {
                    R.id.dialog_btn_right -> {
                        AppUtil.openUsageStats(weakReference.get() as Context)
                    }
                }
            }
        })
        cdaa?.let {
            it.setTitle("提示")
            it.setContent("该任务需要【应用使用记录】权限")
            it.setLeft("取消")
            it.setRight("打开授权")
            // Compares by identity so that only the dialog stored here clears the field; a newer
            // dialog from a later call stays referenced.
            it.setOnDismissListener { d -> if (cdaa === d) cdaa = null }
            it.show()
        }
    }
}
