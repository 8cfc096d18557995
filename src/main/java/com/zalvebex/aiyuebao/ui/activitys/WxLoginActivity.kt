/*
 * Shows a login screen that offers WeChat sign-in through ShareSDK or a switch to mobile login,
 * with clickable agreement links under the buttons. Tapping the WeChat row first checks that the
 * client is installed. It then registers this activity as the LoginApi listener and starts
 * authorization. onLogin copies the returned map into a WXInfo and passes its JSON to
 * LoginPresenter, whose success callback loginSuc closes the screen. The CHANNEL_NAME metadata
 * read at init decides whether the user can leave without logging in: for "share_aiyuebao", back
 * is ignored and success opens MainActivity.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.Constant
import com.zalvebex.aiyuebao.login.LoginApi
import com.zalvebex.aiyuebao.login.OnLoginListener
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.mvp.model.WXInfo
import com.zalvebex.aiyuebao.mvp.presenters.LoginPresenter
import com.zalvebex.aiyuebao.mvp.views.LoginView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.SpanUtils
import com.zalvebex.library.base.BaseAppCompatActivity
import com.zalvebex.library.utils.CommonUtils
import com.zalvebex.library.utils.json.JsonUtil
import com.zalvebex.library.utils.nodoubleclick.AntiShake

import java.util.HashMap

class WxLoginActivity : BaseActivity(), LoginView, View.OnClickListener, OnLoginListener {

    /**
     * Created on first use in initViewsAndEvents, where the view is attached; onDestroy detaches
     * it.
     */
    private val loginPresenter: LoginPresenter by lazy { LoginPresenter() }
    private val loginApi: LoginApi by lazy { LoginApi() }
    private var wxInfo: WXInfo? = null
    /**
     * Stays empty until initViewsAndEvents reads the manifest metadata. The back key, the back
     * icon and loginSuc all compare it with "share_aiyuebao".
     */
    private var channel: String = ""

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_wx_login
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return true
    }

    override fun getOverridePendingTransitionMode(): BaseAppCompatActivity.TransitionMode {
        return BaseAppCompatActivity.TransitionMode.BOTTOM
    }

    override fun initViewsAndEvents() {
        loginPresenter.attachView(this)
        // Read before the listeners are set, so no click can see the empty default.
        channel = CommonUtils.getAppMetaData(ZalvebexApplication.getContext(), "CHANNEL_NAME")
        initView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener set just before each login, so the activity is no longer registered
        // after destruction.
        loginApi.setOnLoginListener(null)
        loginPresenter.detachView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed by returning true. The screen closes only when the channel is
        // not "share_aiyuebao", so that channel keeps the user here until login succeeds.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.equals(channel, "share_aiyuebao")){
                finish()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun finish() {
        super.finish()
        // Replaces the exit animation with push_bottom_out on every close, including the one in
        // loginSuc.
        overridePendingTransition(0, R.anim.push_bottom_out)
    }

    override fun onClick(v: View?) {
        // A true result drops the click, so a repeated tap on the same view does nothing.
        if (AntiShake.check(v?.id)){
            return
        }
        when (v?.id) {
            R.id.tvLoginMobile -> {
                readyGo(MobileLoginActivity::class.java)
            }
            R.id.ivLoginBack -> {
                if (!TextUtils.equals(channel, "share_aiyuebao")){
                    finish()
                }
            }
            R.id.rlLoginWx -> {
                val wechat: Platform = ShareSDK.getPlatform(Wechat.NAME)
                // When no valid client is found, a toast is shown and no login is started.
                val installed = wechat.isClientValid()
                if (!installed) {
                    showToast("请先安装微信")
                    return
                }
                loginApi.setOnLoginListener(this)
                loginApi.setPlatform(Wechat.NAME)
                loginApi.login(this)
            }
        }
    }

    override fun loginSuc() {
        // Tracks the event, shows the toast and dismisses any progress dialog before navigating.
        TrackManager.getInstance().innerApp()
        showToast("登录成功")
        progressDialog?.dismiss()
        // Only the "share_aiyuebao" channel opens MainActivity. Other channels just close and go
        // back to the calling screen.
        if (TextUtils.equals(channel, "share_aiyuebao")){
            readyGo(MainActivity::class.java)
        }
        finish()
    }

    /**
     * Left empty; this screen does not use code-sending or account-merge callbacks.
     */
    override fun sendCodeSuc() {
    }

    override fun mergeAccount(mobile: String, wxOpenId: String, key: String) {
    }

    /**
     * Each field goes through a string template, so a missing key becomes the text "null". For
     * example, sex 1 gives "1" and then 1. A missing sex gives "null".toInt(), which throws; the
     * catch below swallows it and no login is sent.
     */
    override fun onLogin(platform: String?, res: HashMap<String, Any>): Boolean {
        try {
            wxInfo = WXInfo().apply {
                unionid = "${res["unionid"]}"
                openid = "${res["openid"]}"
                province = "${res["province"]}"
                city = "${res["city"]}"
                country = "${res["country"]}"
                headimgurl = "${res["headimgurl"]}"
                nickname = "${res["nickname"]}"
                sex = "${res["sex"]}".toInt()
            }
            // Skips the presenter call when the activity is already closing.
            if (!isFinishing) {
                loginPresenter.login(JsonUtil.toJson(wxInfo))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun initView() {
        // Builds the agreement line as two orange, non-underlined clickable spans, each opening
        // WebActivity with a web_title and web_url, followed by plain text.
        SpanUtils.with(findViewById<TextView>(R.id.tvLoginAgreement))
                .append("《用户注册协议》").setClickSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = resources.getColor(R.color.color_FF9837)
                        ds.isUnderlineText = false
                    }
                    override fun onClick(widget: View) {
                        val bundle = Bundle()
                        bundle.putString("web_title", getString(R.string.register_name))
                        bundle.putString("web_url", Constant.REGISTER_URL)
                        readyGo(WebActivity::class.java, bundle)
                    }
                })
                .append("、")
                .append("《用户隐私协议》").setClickSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = resources.getColor(R.color.color_FF9837)
                        ds.isUnderlineText = false
                    }
                    override fun onClick(widget: View) {
                        val bundle = Bundle()
                        bundle.putString("web_title", getString(R.string.privacy_name))
                        bundle.putString("web_url", Constant.PRIVACY_URL)
                        readyGo(WebActivity::class.java, bundle)
                    }
                })
                .append("与您的利益切身相关。请您注册前务必仔细阅读!点击登录即表示您同意并愿意遵守爱乐宝协议")
                .create()
    }

    private fun initListener() {
        // All three views route to this activity's onClick.
        findViewById<ImageView>(R.id.ivLoginBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLoginMobile).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlLoginWx).setOnClickListener(this)
    }
}
