/*
 * Opens QQ chats through URIs. jumpQQ builds a wpa chat link for a fixed account number, while
 * jumpQQGroup starts a URI supplied by the caller. If no activity can handle the intent, the
 * exception is caught and a toast asks the user to install QQ.
 */
package com.zalvebex.aiyuebao.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zalvebex.aiyuebao.ZalvebexApplication

object QQJumpUtil {
    private const val QQCustomerNum = "123456789"
    fun jumpQQ(activity: Activity) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$QQCustomerNum")
                )
            );
        } catch (e: Exception) {
            ToastUtil.show(ZalvebexApplication.getContext(), "您还没有安装QQ，请先安装软件")
        }
    }

    fun jumpQQGroup(url: String, activity: Activity) {
        val intent = Intent()
        intent.data = Uri.parse(url)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.show(ZalvebexApplication.getContext(), "您还没有安装QQ，请先安装软件")
        }

    }
}
