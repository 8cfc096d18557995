/*
 * Screen for binding a mobile number to the account, driven by LoginPresenter through the
 * LoginView callbacks. The send-code and next buttons check the spaced phone field, strip the
 * spaces and pass the number to the presenter. Requesting a code also starts a local 60-second
 * countdown on the send button, kept in run and num, which onDestroy cancels. A successful bind
 * closes the screen, and a merge result opens AccountMergeActivity.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.tbruyelle.rxpermissions.RxPermissions
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.presenters.LoginPresenter
import com.zalvebex.aiyuebao.mvp.views.LoginView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.BackInputUtil
import com.zalvebex.library.utils.nodoubleclick.AntiShake

import kotlinx.android.synthetic.main.activity_bind_mobile.*

//绑定手机号界面
class BindMobileActivity : BaseActivity(), LoginView, View.OnClickListener {

    // initViewsAndEvents attaches this activity as the presenter's view before any listener is
    // set, and onDestroy detaches it.
    private val loginPresenter by lazy { LoginPresenter() }
    private var mobile: String? = null
    // Kept so onDestroy can remove the pending countdown; the runnable reposts itself as this same
    // object, so one removal ends the chain.
    var run: Runnable? = null
    var num: Int = 0


    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_bind_mobile
    }

    override fun initViewsAndEvents() {
        loginPresenter.attachView(this)
        initView()
        initListener()
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Cancelling the countdown here keeps it from updating the button after the screen is
        // gone.
        tvLoginSendcode?.removeCallbacks(run)
        super.onDestroy()
        loginPresenter.detachView()
    }

    override fun onClick(v: View?) {
        //防重点击
        if (AntiShake.check(v?.id)) return
        when (v?.id) {
            R.id.iv_left_icon -> finish()
        //获取验证码
            R.id.tvLoginSendcode -> {
                val phone = etLoginMobile.text.toString().trim()
                // The field holds the separator spaces added while typing, so eleven digits plus
                // two spaces make 13 characters; anything shorter counts as not filled in.
                if (phone.length < 13) {
                    // 手机号码没填
                    showToast("请输入手机号")
                    return
                }
                // The countdown starts before the request and does not wait for its result, since
                // sendCodeSuc does nothing.
                sendCodeThread()
                //获取验证码,并请求后台验证
                loginPresenter.sendMobileBindingCode(phone.replace(" ", ""))
            }
        //绑定
            R.id.tvLoginNext -> {
                val phone = etLoginMobile.text.toString().trim()
                if (phone.length < 13) {
                    // 手机号码没填
                    showToast("请输入手机号")
                    return
                }
                val code = etLoginCode.text.toString().trim()
                if (code.length < 4) {
                    // 验证码没填
                    showToast("请输入验证码")
                    return
                }
                // The bind request is sent only once READ_PHONE_STATE is granted; a refusal shows
                // the missing-permission dialog instead.
                RxPermissions(this@BindMobileActivity).request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe {
                            if (it) {
                                loginPresenter.bindingMobile(phone.replace(" ", ""), code)
                            } else {
                                showMissingPermissionDialog("设备")
                            }
                        }

            }
        }
    }

    override fun loginSuc() {
        showToast("绑定成功")
        progressDialog?.dismiss()
        //绑定成功
        finish()
    }


    override fun sendCodeSuc() {

    }

    // The three values travel under these bundle keys, so the merge screen must read them back
    // with the same keys.
    override fun mergeAccount(mobile: String, wxOpenId: String, key: String) {
        val bundle = Bundle()
        bundle.putString("merge_mobile", mobile)
        bundle.putString("merge_wxopenid", wxOpenId)
        bundle.putString("merge_key", key)
        readyGo(AccountMergeActivity::class.java, bundle)
    }

    private fun initView() {
        tv_title.text = "绑定手机号"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        //输入框输入手机号过程中间隔显示
        BackInputUtil.phoneNumAddSpace(etLoginMobile)
        //获取与手机号相关的数据并设置在界面上
        val instance = UserManager.getInstance()
        mobile = instance.mobile

        if (!TextUtils.isEmpty(mobile)) {
            //已有手机号时预先填入，光标移到末尾（含两个分隔空格）
            etLoginMobile.setText(mobile)
            etLoginMobile.setSelection(mobile!!.length + 2)
        }
    }

    private fun initListener() {
        iv_left_icon.setOnClickListener(this)
        tvLoginSendcode.setOnClickListener(this)
        tvLoginNext.setOnClickListener(this)
    }

    /**
     * 倒计时-获取验证码
     */
    @SuppressLint("SetTextI18n")
    fun sendCodeThread() {
        num = 60
        //自己在本地实现的获取验证码倒计时
        tvLoginSendcode?.let {
            it.isEnabled = false
            it.text = "（$num）重新获取"
            //每秒更新一次倒计时
            run = object : Runnable {
                override fun run() {
                    // Trace: the label starts at 60, and each second num drops by one; from 59
                    // down to 1 it shows the count and reposts, and at 0, sixty seconds after the
                    // tap, the label resets and the button is enabled again.
                    num--
                    if (num == 0) {
                        it.text = "重新获取"
                        it.isEnabled = true
                    } else {
                        it.text = "（" + num + "）重新获取"
                        it.postDelayed(this, 1000)
                    }
                }
            }
            it.postDelayed(run, 1000)
        }
    }
}
