/*
 * Lets the user sign in with a phone number and a text code. Clicks reach onClick, which checks
 * the fields and hands the work to LoginPresenter, and the presenter answers through sendCodeSuc
 * and loginSuc. A successful code request starts a 60-second countdown on the send button. A
 * Runnable that reposts itself drives the countdown, and onDestroy must cancel it. Login first
 * asks for READ_PHONE_STATE and calls the presenter only once it is granted.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.Manifest
import android.text.TextUtils
import android.view.View

import com.tbruyelle.rxpermissions.RxPermissions
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.presenters.LoginPresenter
import com.zalvebex.aiyuebao.mvp.views.LoginView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.BackInputUtil
import com.zalvebex.library.utils.nodoubleclick.AntiShake
import kotlinx.android.synthetic.main.activity_mobile_login.*

import rx.functions.Action1
import com.zalvebex.aiyuebao.utils.LogUtil

class MobileLoginActivity : BaseActivity(),LoginView, View.OnClickListener {
    private val loginPresenter by lazy {
        LoginPresenter()
    }
    /**
     * Seconds left in the resend countdown; sendCodeThread sets it to 60 and each tick lowers it
     * by one.
     */
    var num = 0
    /**
     * The countdown task currently posted on tvLoginSendcode, kept so onDestroy can remove it.
     */
    var run: Runnable? = null
    private var mobile: String? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_mobile_login
    }

    override fun isApplyKitKatTranslucency(): Boolean {
       return false
    }

    override fun initViewsAndEvents() {
        loginPresenter.attachView(this)
        initView()
        initListener()
    }

    override fun onDestroy() {
        // Removes the pending tick before teardown, so the countdown stops touching the button
        // once the screen is going away.
        run?.let { tvLoginSendcode?.removeCallbacks(it) }
        super.onDestroy()
        loginPresenter.detachView()
    }

    override fun onClick(v: View?) {
        // A true result from AntiShake.check drops this click entirely.
        if (AntiShake.check(v?.id)){
            return
        }
        when (v?.id) {
            R.id.iv_left_icon -> { // 返回
                finish()
            }
            R.id.tvLoginSendcode -> {  // 获取验证码
                var phone = etLoginMobile.text.toString().trim()
                // The length check runs on the text before its spaces are removed, so any spaces
                // in the field count toward the 13.
                if (phone.length < 13) {
                    showToast("请输入手机号")
                    return
                } else {
                    phone = phone.replace(" ".toRegex(), "")
                    loginPresenter.sendMobileCode(phone)
                }
            }
            R.id.tvLoginNext -> { // 下一步
                var phone = etLoginMobile.text.toString().trim()
                if (phone.length < 13) {
                    showToast("请输入手机号")
                    return
                }
                val code = etLoginCode.text.toString().trim()
                if (code.length < 4) {
                    showToast("请输入验证码")
                    return
                }
              val rxPermissions =  RxPermissions(this)
                      rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                      .subscribe(object : Action1<Boolean>{
                          override fun call(granted: Boolean?) {
                              // On grant the number loses its spaces and is logged in with the
                              // code; on denial the missing-permission dialog is shown and no
                              // login happens.
                              if (granted!!){
                                  phone = phone.replace(" ".toRegex(), "")
                                  loginPresenter.login(phone, code)
                              }else{
                                  showMissingPermissionDialog("设备")
                              }
                          }
                      })
            }
        }
    }

    override fun loginSuc() {
        TrackManager.getInstance().innerApp()
        showToast("登录成功")
        progressDialog?.dismiss()
        readyGo(MainActivity::class.java)
    }

    override fun sendCodeSuc() {
        // The result can arrive after the user has left, so the countdown starts only while the
        // activity is not finishing.
        if (!isFinishing) sendCodeThread()
    }

    override fun mergeAccount(mobile: String, wxOpenId: String, key: String) {

    }

    private fun initView() {
        tv_title.text = "手机号登录"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        BackInputUtil.phoneNumAddSpace(etLoginMobile)
        mobile = UserManager.getInstance().mobile
        if (!TextUtils.isEmpty(mobile)) {
            etLoginMobile.setText(mobile)
            // Places the cursor at the stored number's length plus two, e.g. offset 13 for an
            // 11-character number.
            etLoginMobile.setSelection(mobile!!.length + 2)
        }
    }
    private fun initListener() {
        iv_left_icon.setOnClickListener(this)
        tvLoginSendcode.setOnClickListener(this)
        tvLoginNext.setOnClickListener(this)
    }
    fun sendCodeThread() {
        // Trace: the button shows (60) at once and the first tick a second later shows (59). The
        // sixtieth tick brings num to 0, restores the plain label and re-enables the button.
        num = 60
        tvLoginSendcode?.apply {
            this.isEnabled = false
            this.text = "（$num）重新获取"
            run = object : Runnable {
                override fun run() {
                    num--
                    LogUtil.d("login","login num:"+num)
                    if (num == 0) {
                        this@apply.text = "重新获取"
                        this@apply.isEnabled = true
                    } else {
                        this@apply.text = "（$num）重新获取"
                        // Reposts itself, so each tick schedules the next until num reaches zero.
                        this@apply.postDelayed(this, 1000)
                    }
                }
            }

            this.postDelayed(run, 1000)
        }

    }
}
