package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.AccountMsgBean
import com.zalvebex.aiyuebao.mvp.presenters.AccountMergePresenter
import com.zalvebex.aiyuebao.mvp.views.AccountMergeView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.widgets.CircleImageView
import com.zalvebex.aiyuebao.ui.widgets.CustomDialogAsApple
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.utils.SpanUtils
import com.zalvebex.library.utils.GlideUtils

class AccountMergeActivity : BaseActivity(), View.OnClickListener, AccountMergeView {

    private var mobile: String? = null
    private var wxOpenId: String? = null
    /**
     * Stays null only when no extras arrive, and then no details request is made. A missing entry
     * becomes an empty string, which is still sent.
     */
    private var keepOneAccountKey: String? = null
    /**
     * Set only by getKeepAccountMsgSuc, so both keep buttons do nothing until the details have
     * loaded.
     */
    private var toDoKey: String? = null
    /**
     * The dialog listener reads this field rather than a local, so each call to hintDialog
     * replaces the dialog it will dismiss.
     */
    private var cdaa: CustomDialogAsApple? = null

    private val accountMergePresenter by lazy { AccountMergePresenter() }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)

        if (null != extras) {
            mobile = extras.getString("merge_mobile", "")
            wxOpenId = extras.getString("merge_wxopenid", "")
            keepOneAccountKey = extras.getString("merge_key", "")
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_account_merge
    }

    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.tv_title).text = "账号合并"

        findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.ic_arrow_back)


        // The view must be attached before the request below, so the presenter's callbacks have a
        // target.
        accountMergePresenter.attachView(this)

        initListener()

        // Inside run, this is the key string, not the activity.
        keepOneAccountKey?.run {
            accountMergePresenter.getKeepAccountMsg(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        accountMergePresenter.detachView()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener(this)
        findViewById<Button>(R.id.btn_invite_left).setOnClickListener(this)
        findViewById<Button>(R.id.btn_invite_right).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> finish()

            R.id.btn_invite_left -> {
                // The left column holds the WeChat user, so this button keeps the WeChat account.
                toDoKey?.run {
                    hintDialog(this, "微信", TYPE_SAVE_WECHAT)
                }
            }

            R.id.btn_invite_right -> {
                toDoKey?.run {
                    hintDialog(this, "手机", TYPE_SAVE_MOBILE)
                }
            }

            else -> {
            }
        }
    }


    private fun hintDialog(toDoKey: String, str: String, type: Int) {
        val content = SpanUtils()
                .append("保留后微信会跟手机号绑定\r\n仅保留")
                .append(str + "账号")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_FF2326))
                .append("下的数据\r\n")
                .append("另一个账号的数据将会被删除")
                .create()

        // Any button dismisses the dialog first, so cancelling needs no separate handling.
        cdaa = CustomDialogAsApple(context, object : DialogListener() {
            override fun onClick(v: View) {
                if (cdaa != null) {
                    if (cdaa!!.isShowing) {
                        cdaa?.dismiss()
                    }
                }

                if (v.id == R.id.dialog_btn_right) {
                    accountMergePresenter.toKeepAccount(toDoKey, type)
                }
            }
        })
        cdaa?.run {
            setTitle("温馨提示")
            setContent(content)
            setLeft("考虑一下")
            setRightDelay("确认绑定", 5)
            show()
        }
    }


    override fun getKeepAccountMsgSuc(data: AccountMsgBean) {
        // Storing this key is what enables the two keep buttons.
        toDoKey = data.toDoKey

        // Both avatars fall back to R.mipmap.ic_my while loading and on error.
        GlideUtils.loadImageViewLoding(context,
                data.wxUser.head,
                findViewById<CircleImageView>(R.id.civ_avatar_left),
                R.mipmap.ic_my, R.mipmap.ic_my)

        GlideUtils.loadImageViewLoding(context,
                data.mobileUser.head,
                findViewById<CircleImageView>(R.id.civ_avatar_right),
                R.mipmap.ic_my, R.mipmap.ic_my)

        findViewById<TextView>(R.id.tv_name_left).text = "${data.wxUser.account}"
        findViewById<TextView>(R.id.tv_coin_left).text = "金币 ${data.wxUser.coin}"
        findViewById<TextView>(R.id.tv_bonus_left).text = "贡献 ${data.wxUser.contribution}"
        findViewById<TextView>(R.id.tv_invited_left).text = "亲友 ${data.wxUser.sons}"

        findViewById<TextView>(R.id.tv_name_right).text = "${data.mobileUser.account}"
        findViewById<TextView>(R.id.tv_coin_right).text = "金币 ${data.mobileUser.coin}"
        findViewById<TextView>(R.id.tv_bonus_right).text = "贡献 ${data.mobileUser.contribution}"
        findViewById<TextView>(R.id.tv_invited_right).text = "亲友 ${data.mobileUser.sons}"
    }

    override fun getKeepAccountMsgFail() {
    }


    /**
     * Reached after the presenter finishes the merge started from the dialog's right button.
     */
    override fun toKeepAccountSuc() {
        showToast("账号合并成功！")
        readyGoThenKill(MainActivity::class.java)
    }

    override fun toKeepAccountFail() {
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    companion object {
        /**
         * Passed to toKeepAccount to say which account survives: 1 keeps the mobile account, 2
         * keeps the WeChat one.
         */
        const val TYPE_SAVE_MOBILE = 1
        const val TYPE_SAVE_WECHAT = 2
    }

}
