/*
 * Modal dialog that binds a WeChat account to the current user. Tapping the button starts a WeChat
 * login through LoginApi. onLogin copies the returned profile into a WXInfo and passes the openid
 * and the JSON of that WXInfo to SettingsPresenter.editUserMsg. The presenter answers through the
 * SettingsView methods here: editUserMsgSuc shows a success toast and closes the dialog, and
 * mergeAccount opens the account merge screen. The dialog ignores outside touches and the back
 * key, and dismiss releases the login listener and the presenter view.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.login.LoginApi
import com.zalvebex.aiyuebao.login.OnLoginListener
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean
import com.zalvebex.aiyuebao.mvp.model.WXInfo
import com.zalvebex.aiyuebao.mvp.presenters.SettingsPresenter
import com.zalvebex.aiyuebao.mvp.views.SettingsView
import com.zalvebex.aiyuebao.ui.activitys.AccountMergeActivity
import com.zalvebex.aiyuebao.utils.ToastUtil
import com.zalvebex.library.utils.json.JsonUtil
import com.zalvebex.library.utils.nodoubleclick.AntiShake

/**
 * 微信绑定
 */
class BindWxDialog(context: Activity) : Dialog(context, R.style.dialog), OnLoginListener, SettingsView, View.OnClickListener {

    /**
     * Rebuilt on each login result; only its JSON form is passed on.
     */
    private var wxInfo: WXInfo? = null
    private var loginApi: LoginApi? = null
    private var settingsPresenter: SettingsPresenter? = null


    init {
        setContentView(R.layout.dialog_bindwx)
        val lp = window!!.attributes//设置window属性
        
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.windowAnimations = R.style.DialogAnimBottom
        // Assigning the edited attributes back is what applies the gravity, width and animation to
        // the window.
        window!!.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The back key is consumed, so with the two calls above the user cannot close the dialog
        // directly.
        setOnKeyListener(BindWxDialogKeyListener)
        
        val btn_dialogper_next = findViewById<View>(R.id.btn_dialogper_next)

        btn_dialogper_next.setOnClickListener(this)
        loginApi = LoginApi()
        settingsPresenter = SettingsPresenter()
        // Attached once here and detached only in dismiss.
        settingsPresenter?.attachView(this)
    }

    override fun dismiss() {
        super.dismiss()
        // Undoes what onClick and init registered, so the dismissed dialog is no longer the login
        // listener or the presenter's view.
        loginApi?.setOnLoginListener(null)
        settingsPresenter?.detachView()
    }

    override fun onClick(v: View) {
        // A true result is treated as a repeated tap and the click is ignored.
        if (AntiShake.check(v.id)) {
            return
        }
        
        val id = v.id
        if (id == R.id.btn_dialogper_next) {
            val wechat = ShareSDK.getPlatform(Wechat.NAME)
            // Without a usable WeChat client, no login is attempted and the user is asked to
            // install WeChat.
            if (!wechat.isClientValid) {
                showToast("请先安装微信")
                return
            }
            if (loginApi != null) {
                // The listener is registered just before each login so the result comes back to
                // onLogin.
                loginApi!!.setOnLoginListener(this)
                loginApi!!.setPlatform(Wechat.NAME)
                loginApi!!.login(context)
            }
        }
        
    }

    override fun onLogin(platform: String?, res: HashMap<String, Any>): Boolean {
        try {
            wxInfo = WXInfo()
            // Each value goes through toString, so a missing key becomes the text "null" rather
            // than throwing.
            wxInfo!!.unionid = res["unionid"].toString() + ""
            wxInfo!!.openid = res["openid"].toString() + ""
            wxInfo!!.province = res["province"].toString() + ""
            wxInfo!!.city = res["city"].toString() + ""
            wxInfo!!.country = res["country"].toString() + ""
            wxInfo!!.headimgurl = res["headimgurl"].toString() + ""
            wxInfo!!.nickname = res["nickname"].toString() + ""
            // sex must parse as an integer; a missing or non-numeric value throws, is caught
            // below, and skips the editUserMsg call.
            wxInfo!!.sex = Integer.parseInt(res["sex"].toString() + "")

            if (settingsPresenter != null) {
                settingsPresenter!!.editUserMsg(res["openid"].toString(), JsonUtil.toJson(wxInfo))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns false on every path, including after an exception.
        return false
    }

    /**
     * Passes the mobile, WeChat openid and key to the merge screen as extras under the merge_
     * keys.
     */
    override fun mergeAccount(mobile: String, wxOpenId: String, key: String) {
        val bundle = Bundle()
        bundle.putString("merge_mobile", mobile)
        bundle.putString("merge_wxopenid", wxOpenId)
        bundle.putString("merge_key", key)
        readyGo(AccountMergeActivity::class.java, bundle)
    }

    protected fun readyGo(clazz: Class<*>, bundle: Bundle?) {
        val intent = Intent(context, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context.startActivity(intent)
    }

    override fun editUserMsgSuc() {
        ToastUtil.show(context, "微信绑定成功")
        dismiss()
    }

    /**
     * The other SettingsView callbacks do nothing here; only toasts give feedback.
     */
    override fun getUserTaskMsgSuc(data: DrawcashBean) {

    }

    override fun showLoading(msg: String?) {

    }

    override fun showToast(msg: String?) {
        ToastUtil.showLong(context, msg)
    }

    override fun hideLoading() {
        
    }

    override fun getBaseApplication(): ZalvebexApplication {
        return ZalvebexApplication.getContext() as ZalvebexApplication
    }
}
