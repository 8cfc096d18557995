/*
 * Runs the settings screen: it fills a fixed set of row views (phone, WeChat, invite code, cache,
 * agreements, about, feedback) with titles, icons and right-side text, and sends their clicks
 * through one onClick dispatcher. Row values come from the UserManager singleton and are read
 * again in onResume. Linking WeChat is a chain: a click starts LoginApi, onLogin packs the profile
 * into a WXInfo and passes it to SettingsPresenter, and the SettingsView callbacks editUserMsgSuc,
 * getUserTaskMsgSuc or mergeAccount finish it. The logout and cache-clearing confirmations share
 * one CustomDialogAsApple field.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.Constant
import com.zalvebex.aiyuebao.login.LoginApi
import com.zalvebex.aiyuebao.login.OnLoginListener
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean
import com.zalvebex.aiyuebao.mvp.model.WXInfo
import com.zalvebex.aiyuebao.mvp.presenters.SettingsPresenter
import com.zalvebex.aiyuebao.mvp.views.SettingsView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.widgets.CustomDialogAsApple
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.utils.CacheUtil
import com.zalvebex.library.utils.json.JsonUtil
import com.zalvebex.library.utils.nodoubleclick.AntiShake

import java.util.HashMap

/**
 * The activity is its own click listener, login listener and presenter view, so every row click,
 * ShareSDK login result and presenter callback lands on this one instance.
 */
class SettingsActivity : BaseActivity(), View.OnClickListener, OnLoginListener, SettingsView {

    /**
     * The lazy delegates build each helper on first use; the presenter is first touched in
     * initViewsAndEvents, where it gets this view attached.
     */
    private val userManager by lazy { UserManager.getInstance() }
    private val settingsPresenter by lazy { SettingsPresenter() }
    private val loginApi by lazy { LoginApi() }
    /**
     * Holds the WeChat profile built by the latest onLogin call; each callback replaces it with a
     * new WXInfo.
     */
    private var wxInfo: WXInfo? = null
    /**
     * Assigned by backDialog or clearDialog just before show; each dialog's listener reads this
     * field, so it acts on the most recently built dialog.
     */
    private lateinit var cdaa: CustomDialogAsApple

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_settings
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        // Attaching before initLayout wires the click listeners, so the presenter has its view
        // before any click can reach it.
        settingsPresenter.attachView(this)
        initLayout()
    }

    override fun onResume() {
        super.onResume()
        // The phone and WeChat rows are read again on every resume, so returning from another
        // screen shows the current values rather than those set in initLayout.
        if (userManager.mobile.isNotEmpty()) {
            (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.tv_right) as TextView).text = userManager.mobile
        } else {
            (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.tv_right) as TextView).text = "未绑定"
        }
        if (userManager.wxOpenid.isNotEmpty()) {
            (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_right) as TextView).text = userManager.wxName
        } else {
            (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_right) as TextView).text = "未授权"
        }
    }

    private fun initLayout() {
        // The switch button (logout) is hidden when nobody is logged in, so backDialog is only
        // reachable from a logged-in state.
        if (!userManager.userIsLogin()) {
            findViewById<View>(R.id.btn_switch).visibility = View.GONE
        }

        (findViewById<View>(R.id.tv_title) as TextView).text = "设置"
        (findViewById<View>(R.id.iv_left_icon) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.iv_left_icon) as ImageView).setImageResource(R.mipmap.ic_arrow_back)
        (findViewById<View>(R.id.iv_left_icon) as ImageView).setOnClickListener(this)

        findViewById<View>(R.id.item_phone).setOnClickListener(this)
        findViewById<View>(R.id.item_wechat).setOnClickListener(this)
        findViewById<View>(R.id.item_cleanCache).setOnClickListener(this)
        findViewById<View>(R.id.item_userAgree).setOnClickListener(this)
        findViewById<View>(R.id.item_privacyAgree).setOnClickListener(this)
        findViewById<View>(R.id.item_aboutUs).setOnClickListener(this)
        findViewById<View>(R.id.item_feedBack).setOnClickListener(this)
        findViewById<View>(R.id.btn_switch).setOnClickListener(this)

        (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.tv_title) as TextView).text = "手机号"
        // ContextCompat.getDrawable can return null, hence the safe call; setCompoundDrawables
        // accepts a null drawable and then shows no icon.
        val phone = ContextCompat.getDrawable(this, R.mipmap.icon_settings_tel)
        // setCompoundDrawables draws with the bounds already on the drawable, so each icon is
        // given a 56 by 56 pixel box here; without it the icon would have empty bounds.
        phone?.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(phone, null, null, null)
        (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.tv_right) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.GONE
        // An empty mobile shows "未绑定" on the right; a non-empty one shows the number itself.
        if (userManager.mobile.isNotEmpty()) {
            (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.tv_right) as TextView).text = userManager.mobile
        } else {
            (findViewById<View>(R.id.item_phone).findViewById<View>(R.id.tv_right) as TextView).text = "未绑定"
        }

        (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_title) as TextView).text = "微信昵称"
        val wechat = ContextCompat.getDrawable(this, R.mipmap.icon_settings_wechat)
        wechat?.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(wechat, null, null, null)
        (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_right) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.GONE
        // The label depends on wxOpenid, not wxName: with an empty openid the row shows "未授权" even
        // if a name is stored.
        if (userManager.wxOpenid.isNotEmpty()) {
            (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_right) as TextView).text = userManager.wxName
        } else {
            (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_right) as TextView).text = "未授权"
        }

        (findViewById<View>(R.id.item_invitedCode).findViewById<View>(R.id.tv_title) as TextView).text = "邀请码"
        // Unlike the other rows this uses resources.getDrawable, whose result is used without a
        // null check.
        val invitedCode = resources.getDrawable(R.mipmap.icon_settings_invite)
        invitedCode.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_invitedCode).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(invitedCode, null, null, null)
        (findViewById<View>(R.id.item_invitedCode).findViewById<View>(R.id.tv_right) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.item_invitedCode).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.GONE
        (findViewById<View>(R.id.item_invitedCode).findViewById<View>(R.id.tv_right) as TextView).text = UserManager.getInstance().codeID

        (findViewById<View>(R.id.item_cleanCache).findViewById<View>(R.id.tv_title) as TextView).text = "清理缓存"
        // The size text is the CacheUtil.getTotalCacheSize string at layout time; after clearing,
        // clearDialog writes "0KB" directly rather than measuring again.
        val cleanCache = ContextCompat.getDrawable(this, R.mipmap.icon_settings_clean)
        cleanCache?.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_cleanCache).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(cleanCache, null, null, null)
        (findViewById<View>(R.id.item_cleanCache).findViewById<View>(R.id.tv_right) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.item_cleanCache).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.GONE
        (findViewById<View>(R.id.item_cleanCache).findViewById<View>(R.id.tv_right) as TextView).text = CacheUtil.getTotalCacheSize(this)

        (findViewById<View>(R.id.item_userAgree).findViewById<View>(R.id.tv_title) as TextView).text = "服务协议"
        // Rows that only open another screen hide tv_right and show the iv_right image instead,
        // the reverse of the value rows above.
        val userAgree = ContextCompat.getDrawable(this, R.mipmap.icon_settings_user)
        userAgree?.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_userAgree).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(userAgree, null, null, null)
        (findViewById<View>(R.id.item_userAgree).findViewById<View>(R.id.tv_right) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.item_userAgree).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.VISIBLE

        (findViewById<View>(R.id.item_privacyAgree).findViewById<View>(R.id.tv_title) as TextView).text = "隐私协议"
        val privacyAgree = ContextCompat.getDrawable(this, R.mipmap.icon_settings_privacy)
        privacyAgree?.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_privacyAgree).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(privacyAgree, null, null, null)
        (findViewById<View>(R.id.item_privacyAgree).findViewById<View>(R.id.tv_right) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.item_privacyAgree).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.VISIBLE

        (findViewById<View>(R.id.item_aboutUs).findViewById<View>(R.id.tv_title) as TextView).text = "关于我们"
        val aboutUs = ContextCompat.getDrawable(this, R.mipmap.icon_settings_about)
        aboutUs?.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_aboutUs).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(aboutUs, null, null, null)
        (findViewById<View>(R.id.item_aboutUs).findViewById<View>(R.id.tv_right) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.item_aboutUs).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.VISIBLE

        (findViewById<View>(R.id.item_feedBack).findViewById<View>(R.id.tv_title) as TextView).text = "问题反馈"
        val feedBack = ContextCompat.getDrawable(this, R.mipmap.icon_settings_feedback)
        feedBack?.setBounds(0, 0, 56, 56)
        (findViewById<View>(R.id.item_feedBack).findViewById<View>(R.id.tv_title) as TextView).setCompoundDrawables(feedBack, null, null, null)
        (findViewById<View>(R.id.item_feedBack).findViewById<View>(R.id.tv_right) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.item_feedBack).findViewById<View>(R.id.iv_right) as ImageView).visibility = View.VISIBLE

    }

    override fun onClick(v: View?) {
        // When AntiShake.check returns true for this id, the click is dropped before any branch
        // runs.
        if (AntiShake.check(v?.id)) {
            return
        }
        if (v?.id == R.id.item_phone) {
            // A logged-out user tapping the phone row is sent to WxLoginActivity instead of the
            // bind screen.
            if (!userManager.userIsLogin()) {
                readyGo(WxLoginActivity::class.java)
                return
            }
            // A logged-in user who already has a mobile gets no action from this row.
            if (userManager.mobile.isEmpty()) {
                readyGo(BindMobileActivity::class.java)
            }
        } else if (v?.id == R.id.item_wechat) {
            // The return inside run exits onClick itself; an account with a stored openid gets no
            // action from this row.
            if (userManager.wxOpenid.isEmpty()) run {
                // When the WeChat client is not usable on the device, a toast asks the user to
                // install it and no login starts.
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
                    showToast("请先安装微信")
                    return
                }
                // The listener and platform are set before login so the result comes back to
                // onLogin.
                loginApi.setOnLoginListener(this)
                loginApi.setPlatform(Wechat.NAME)
                loginApi.login(this)
            }
        } else if (v?.id == R.id.item_invitedCode) {
            submitInvitedCode()
        } else if (v?.id == R.id.item_cleanCache) {
            clearDialog()
        } else if (v?.id == R.id.item_userAgree) {
            // WebActivity receives its page through the "web_title" and "web_url" bundle keys; the
            // privacy branch uses the same keys.
            val bundle = Bundle()
            bundle.putString("web_title", getString(R.string.register_name))
            bundle.putString("web_url", Constant.REGISTER_URL)
            readyGo(WebActivity::class.java, bundle)
        } else if (v?.id == R.id.item_privacyAgree) {
            val bundle = Bundle()
            bundle.putString("web_title", getString(R.string.privacy_name))
            bundle.putString("web_url", Constant.PRIVACY_URL)
            readyGo(WebActivity::class.java, bundle)
        } else if (v?.id == R.id.item_aboutUs) {
            readyGo(AboutusActivity::class.java)
        } else if (v?.id == R.id.btn_switch) {
            backDialog()
        } else if (v?.id == R.id.iv_left_icon) {
            onBackPressed()
        } else if (v?.id == R.id.item_feedBack) {
            readyGo(FeedbackActivity::class.java)
        }
    }


    /**
     * 退出登录确认对话框
     */
    private fun backDialog() {
        // The listener dismisses the dialog on any button; only dialog_btn_left, labelled "确定"
        // below, logs out. In clearDialog the confirm button is on the right instead.
        cdaa = CustomDialogAsApple(getContext(), object : DialogListener() {
            override fun onClick(v: View) {
                if (cdaa.isShowing) {
                    cdaa.dismiss()
                }
                when (v.id) {
                    R.id.dialog_btn_left -> {
                        // 退出登录
                        UserManager.getInstance().userLogout()
                        // The session is cleared through UserManager before moving to
                        // MainActivity.
                        readyGoThenKill(MainActivity::class.java)
                    }
                }
            }
        })
        cdaa.setContent("确定要退出登录吗？")
        cdaa.setLeft("确定")
        cdaa.setRight("取消")
        cdaa.show()
    }

    /**
     * 输入邀请码对话框
     */
    private fun submitInvitedCode() {
        // Inflated with a null parent because the view is handed to the AlertDialog through
        // setView below.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_invite, null)
        val etInput = view.findViewById<EditText>(R.id.et_input)
        val dialog: AlertDialog = AlertDialog.Builder(this)
                .setTitle("请输入邀请码")
                .setPositiveButton("确定") { dialog: DialogInterface, _: Int ->
                    val findCode = etInput.text
                    // An empty entry shows a toast; non-empty text only dismisses the dialog, and
                    // findCode is not used further here.
                    if (findCode.isEmpty()) {
                        showToast("请输入邀请码")
                    } else {
                        dialog.dismiss()
                    }
                }
                .setNegativeButton("取消") { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                .create()
        // The keyboard request waits for the show event so the EditText is on screen when
        // showSoftInput is called with flag 1.
        dialog.setOnShowListener {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etInput, 1)
        }
        // setView is called on the built dialog before show, so the input row is in place when it
        // appears.
        dialog.setView(view)
        dialog.show()
    }

    /**
     * 清除完整缓存对话框
     */
    private fun clearDialog() {
        cdaa = CustomDialogAsApple(getContext(), object : DialogListener() {
            override fun onClick(v: View) {
                if (cdaa.isShowing) {
                    cdaa.dismiss()
                }
                // Here the right button ("确定") confirms; after clearing, the row text is set to
                // "0KB" to match the emptied cache.
                if (v.id == R.id.dialog_btn_right) {
                    CacheUtil.clearAllCache(getContext())
                    (findViewById<View>(R.id.item_cleanCache).findViewById<View>(R.id.tv_right) as TextView).text = "0KB"
                }
            }
        })
        cdaa.setTitle("提示")
        cdaa.setContent("确定清除缓存吗?")
        cdaa.setLeft("取消")
        cdaa.setRight("确定")
        cdaa.show()
    }

    /**
     * Each field is read with toString on a nullable map value, so a missing key stores the text
     * "null". A missing or non-numeric "sex" makes parseInt throw; the catch prints it and the
     * presenter is not called. The method always returns false.
     */
    override fun onLogin(platform: String?, res: HashMap<String, Any>): Boolean {
        try {
            wxInfo = WXInfo()
            wxInfo!!.unionid = res["unionid"].toString()
            wxInfo!!.openid = res["openid"].toString()
            wxInfo!!.province = res["province"].toString()
            wxInfo!!.city = res["city"].toString()
            wxInfo!!.country = res["country"].toString()
            wxInfo!!.headimgurl = res["headimgurl"].toString()
            wxInfo!!.nickname = res["nickname"].toString()
            wxInfo!!.sex = Integer.parseInt(res["sex"].toString())
            // The update is skipped when the activity is already finishing, so no presenter call
            // starts for a screen that is going away.
            if (!isFinishing) {
                // Sends the openid alongside the full profile serialised to JSON by JsonUtil.
                settingsPresenter.editUserMsg(res["openid"].toString(), JsonUtil.toJson(wxInfo))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * After the profile is saved, the user data is requested again; getUserTaskMsgSuc then puts
     * the nickname it returns into the WeChat row.
     */
    override fun editUserMsgSuc() {
        showToast("微信授权成功")
        settingsPresenter.getUserTaskMsg()
    }

    /**
     * Replaces the WeChat row text with the server's nickName from the returned DrawcashBean.
     */
    override fun getUserTaskMsgSuc(data: DrawcashBean) {
        (findViewById<View>(R.id.item_wechat).findViewById<View>(R.id.tv_right) as TextView).text = data.nickName
    }

    /**
     * Hands the mobile, WeChat openid and key to AccountMergeActivity under the "merge_" bundle
     * keys.
     */
    override fun mergeAccount(mobile: String, wxOpenId: String, key: String) {
        var bundle = Bundle()
        bundle.putString("merge_mobile", mobile)
        bundle.putString("merge_wxopenid", wxOpenId)
        bundle.putString("merge_key", key)
        readyGo(AccountMergeActivity::class.java, bundle)
    }
}
