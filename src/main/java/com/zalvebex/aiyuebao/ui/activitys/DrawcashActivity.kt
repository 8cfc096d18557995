/*
 * Runs the coin-to-cash withdrawal screen. Each time the screen resumes it asks the presenter for
 * the user's task data. getUserTaskMsgSuc stores that data in userConfig, fills the labels,
 * applies ad weights, refreshes an open video dialog and builds the amount grid, which happens
 * only once. The next button checks the selected amount in order: coin balance, login, bound
 * mobile, WeChat openid, cash-out cap and watched-video count. It then either submits through
 * saveTerminalInfo or opens the video dialog, whose button submits the same way. WeChat
 * authorization goes through LoginApi to onLogin, then editUserMsg, and editUserMsgSuc re-fetches
 * the data.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.login.LoginApi
import com.zalvebex.aiyuebao.login.OnLoginListener
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean
import com.zalvebex.aiyuebao.mvp.model.WXInfo
import com.zalvebex.aiyuebao.mvp.presenters.DrawcashPresenter
import com.zalvebex.aiyuebao.mvp.views.DrawcashView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.DrawcashAdapter
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener
import com.zalvebex.aiyuebao.ui.widgets.DrawcashVideoDialog
import com.zalvebex.aiyuebao.ui.widgets.JDTintDialog
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.library.utils.CommonUtils
import com.zalvebex.library.utils.json.JsonUtil

import java.math.BigDecimal
import java.util.HashMap

class DrawcashActivity : BaseActivity(), DrawcashView,View.OnClickListener,
    OnItemClickListener,OnLoginListener,CompoundButton.OnCheckedChangeListener {
    private val TAG = DrawcashActivity::class.java.simpleName

    /**
     * Created lazily. It is attached in initViewsAndEvents before the first onResume fetch and
     * detached in onDestroy.
     */
    private val drawcashPresenter by lazy { DrawcashPresenter() }
    private val userManager: UserManager by lazy { UserManager.getInstance() }
    private val loginApi: LoginApi by lazy { LoginApi() }

    /**
     * Assigned in initViewsAndEvents. It must exist before initAdWeight, which runs from
     * getUserTaskMsgSuc.
     */
    private lateinit var vedioAdingManager: VideoAdingManager
    /**
     * Null until the first data response. The next-button branch dereferences it with !!, and only
     * the priceList?.run guard keeps that from running early, because priceList is set after
     * userConfig in the same callback.
     */
    private var userConfig: DrawcashBean? = null
    /**
     * Set only on the first response while isLoadRvItem is true. Later responses update userConfig
     * but leave these amounts and the adapter as first built.
     */
    private var priceList: List<DrawcashBean.CashOutMoneyArrBean>? = null
    private var wxInfo: WXInfo? = null

    /**
     * Built in initRvView. Every read of position sits behind a non-null priceList or a dialog
     * that only the next button opens, so it runs after the grid exists.
     */
    private lateinit var drawcashAdapter: DrawcashAdapter
    private var jdTintDialog: JDTintDialog? = null

    //防止多次数据更新Rv的item数据
    private var isLoadRvItem = true
    /**
     * Created on first need and reused. getUserTaskMsgSuc rewrites its text while it is showing.
     */
    private var drawcashVideoDialog: DrawcashVideoDialog? = null

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_drawcash
    }

    /**
     * WeChat starts checked, and only the JD radio gets a change listener. The presenter is
     * attached here, before onResume triggers the first getUserTaskMsg.
     */
    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.tv_title).text = "提现"
        findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.ic_arrow_back)
        findViewById<TextView>(R.id.tv_right_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_subtitle).text ="提现记录"
        findViewById<RadioButton>(R.id.tvDrawWechat).isChecked =true
        findViewById<RadioButton>(R.id.tvDrawJd).setOnCheckedChangeListener(this)
        findViewById<TextView>(R.id.view_title).text = "提现规则"

        vedioAdingManager = VideoAdingManager.getInstance(this)
        drawcashPresenter.attachView(this)
        initListener()
    }

    /**
     * Re-reads coins, openid and video count each time the screen returns to the front, so the
     * next-button checks use current values.
     */
    override fun onResume() {
        super.onResume()
        drawcashPresenter.getUserTaskMsg()
    }

    /**
     * Clears the login and dialog listeners so their callbacks stop reaching this finished screen,
     * then detaches the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginApi.setOnLoginListener(null)
        drawcashVideoDialog?.setOnClickListener(null)
        drawcashVideoDialog?.onDestory()
        drawcashPresenter.detachView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> finish()
            R.id.tv_right_subtitle -> {
                if (!userManager.userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }
                readyGo(DrawcashRecordActivity::class.java)
            }
            // WeChat authorization entry. The result arrives asynchronously in onLogin.
            R.id.tvDrawcashWx -> {
                if (!userManager.userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }
                // A non-empty openid means the account is already authorized, so a tap does
                // nothing.
                if (!TextUtils.isEmpty(userConfig?.openid)) return
                val wechat = ShareSDK.getPlatform(Wechat.NAME)
                if (!wechat.isClientValid()) {
                    showToast("请先安装微信")
                    return
                }
                loginApi.setOnLoginListener(this)
                loginApi.setPlatform(Wechat.NAME)
                loginApi.login(this)
            }
            // Every check uses the grid item at drawcashAdapter.position. Each failure shows a
            // toast or opens a screen and stops.
            R.id.tvDrawcashNext -> {
                priceList?.run {
                    if (priceList!!.size > 0) {
                        //金币是否足够兑换所选金额
                        val coin = userConfig!!.coin!!.toDouble()
                        if (coin < priceList!![drawcashAdapter.position].money * 10000) {
                            showToast("金币不足，快去做任务吧")
                            return
                        }
                        if (!userManager.userIsLogin()) {
                            readyGo(WxLoginActivity::class.java)
                            return
                        }
                        if (TextUtils.isEmpty(userManager.mobile)) {
                            readyGo(BindMobileActivity::class.java)
                            return
                        }
                        if (TextUtils.isEmpty(userConfig?.openid)) {
                            showToast("微信未授权")
                            return
                        }
                        //当前提现的是否超过所设置提现上限
                        val moneyMax = priceList!![drawcashAdapter.position].money
                        // Rejects amounts above the server-set maxCashout and names that cap in
                        // the toast.
                        if (moneyMax > userConfig!!.maxCashout!!) {
                            showToast("请先提现${userConfig?.maxCashout}元")
                            return
                        }
                        //当前提现观看广告的次数是否符合要求
                        val curCount = userConfig!!.vedioComplete!!
                        val sumCount = priceList!![drawcashAdapter.position].vedio
                        if (curCount >= sumCount) {
                            //保存终端机信息，并提交订单进行提现
                            drawcashPresenter.saveTerminalInfo(priceList!![drawcashAdapter.position].money)
                        }else{
                            drawcashVideoDialog(curCount, sumCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called with fresh data after each fetch and after a successful authorization.
     */
    override fun getUserTaskMsgSuc(data: DrawcashBean) {
        userConfig = data
        //提现说明
        findViewById<TextView>(R.id.tvDrawcashExplain).text = data.drawcashRule
        //新人引导
        findViewById<TextView>(R.id.tvDrawcashHint).text = data.drawcashHint
        //查询金币
        findViewById<TextView>(R.id.tvDrawcashGold).text = CommonUtils.formatString(data.coin.toString())
        //授权判定
        if (TextUtils.isEmpty(data.openid)) {
            findViewById<TextView>(R.id.tvDrawcashWx).text = "去授权"
            findViewById<TextView>(R.id.tvDrawcashName).text = "微信昵称"
        } else {
            findViewById<TextView>(R.id.tvDrawcashWx).text = "已授权"
            findViewById<TextView>(R.id.tvDrawcashName).text = data.nickName
        }
        // The JD section is visible only when the data enables JD cash-out.
        if (data.isOpenJDCash()) {
            findViewById<ConstraintLayout>(R.id.rl_drawcash).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.rl_drawcash).visibility = View.GONE
        }
        //初始化权重
        initAdWeight(data.vedioRules)
        //刷新提现dialog广告次数
        drawcashVideoDialog?.run {
            if (isShowing) {
                drawcashVideoDialog?.setContent("下载并打开体验后可立即提现（${data.vedioComplete}/${data.cashOutMoneyArr[drawcashAdapter.position].vedio}）")
                if (data.vedioComplete!! >= data.cashOutMoneyArr[drawcashAdapter.position].vedio) {
                    drawcashVideoDialog?.setBtnText("去提现")
                }else{
                    drawcashVideoDialog?.setBtnText("去观看")
                }
            }
        }

        //设置列表数据
        if (isLoadRvItem) {
            priceList = data.cashOutMoneyArr
            initRvView()
        }

        // Coins to yuan: divide by 10000 and truncate to two decimals, so 12345 coins becomes
        // 1.2345 and displays as 1.23. The exact divide cannot fail here, because dividing by
        // 10000 always gives a terminating decimal.
        val allcoinBig = BigDecimal(data.coin.toString())
        val rateBig = BigDecimal("10000")
        val cashStr = allcoinBig.divide(rateBig)
            .setScale(2, BigDecimal.ROUND_DOWN).toString()
        findViewById<TextView>(R.id.tvDrawcashGoldabout).text = "约${cashStr}元"
    }

    /**
     * Re-fetches so userConfig.openid and the authorized label reflect the new binding.
     */
    override fun editUserMsgSuc() {
        showToast("微信授权成功")
        drawcashPresenter.getUserTaskMsg()
    }

    /**
     * Hands the three values to AccountMergeActivity under the merge_* keys.
     */
    override fun mergeAccount(mobile: String, wxOpenId: String, key: String) {
        val bundle = Bundle()
        bundle.putString("merge_mobile", mobile)
        bundle.putString("merge_wxopenid", wxOpenId)
        bundle.putString("merge_key", key)
        readyGo(AccountMergeActivity::class.java,bundle)
    }

    /**
     * Each field is built with a string template, so a missing key becomes the text "null". A
     * non-numeric sex throws inside the try, which skips editUserMsg. It returns false in every
     * case.
     */
    override fun onLogin(platform: String?, res: HashMap<String, Any>): Boolean {
        try {
            wxInfo = WXInfo()
            wxInfo?.apply {
                setUnionid("${res["unionid"]}")
                setOpenid("${res["openid"]}")
                setProvince("${res["province"]}")
                setCity("${res["city"]}")
                setCountry("${res["country"]}")
                setHeadimgurl("${res["headimgurl"]}")
                setNickname("${res["nickname"]}")
                setSex(("${res["sex"]}").toInt())
            }
            // Sends the openid and the profile as JSON only if the screen is not closing.
            if (!isFinishing) {
                drawcashPresenter.editUserMsg(res["openid"].toString(), JsonUtil.toJson(wxInfo))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Three-column grid over priceList, with userConfig.remark passed to the adapter. It clears
     * isLoadRvItem so later responses keep this adapter.
     */
    private fun initRvView() {
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvCash).run {
            setLayoutManager(layoutManager)
            drawcashAdapter = DrawcashAdapter(priceList!!, userConfig!!.remark!!)
            adapter = drawcashAdapter
            drawcashAdapter.setOnItemClickListener(this@DrawcashActivity)
        }
        isLoadRvItem = false
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_subtitle).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDrawcashWx).setOnClickListener(this)
        findViewById<Button>(R.id.tvDrawcashNext).setOnClickListener(this)
    }

    /**
     * The chosen index lives in the adapter. A full rebind redraws the selection, and the next
     * button and dialog read this index.
     */
    override fun onItemClick(view: View, position: Int) {
        drawcashAdapter.position = position
        drawcashAdapter.notifyDataSetChanged()
    }

    /**
     * Passes the seven video weights to the ad manager in a fixed order and logs them. Every data
     * response then resets each of the seven per-network counts in AppConfig to 10.
     */
    private fun initAdWeight(data: DrawcashBean.VedioRules) {
        vedioAdingManager.initAdWeight(
            data.getCSJ_VEDIO(), data.getYLH_VEDIO(), data.getSDHZ_VEDIO(),
            data.getFL_VEDIO(), data.getCORAL_VEDIO(),data.getCSJFULL_VEDIO(),data.getKS_VEDIO())
        LogUtil.d(
            TAG,
            "提现权重值：" +
                    "csjWeight:${data.getCSJ_VEDIO()}" +
                    "    ylhWeight:${data.getYLH_VEDIO()}" +
                    "    sdhzWeight:${data.getSDHZ_VEDIO()}" +
                    "    csjFullWeight:${data.getCSJFULL_VEDIO()}" +
                    "    shWeight:${data.getCORAL_VEDIO()}" +
                    "    flWeight:${data.getFL_VEDIO()}" +
                    "      ksWeight:${data.getKS_VEDIO()}" +
                    "      "
        )

        AppConfig.csjVideoAdCount = 10
        AppConfig.ylhAdCount =10
        AppConfig.wnVideoAdCount = 10
        AppConfig.flVideoAdCount = 10
        AppConfig.shVideoAdCount = 10
        AppConfig.csjFullVedioAdCount = 10
        AppConfig.ksVideoAdCount = 10
    }

    /**
     * A single required video omits the counter. The click listener is replaced on every call.
     */
    private fun drawcashVideoDialog(curCount: Int, sumCount: Int) {
        if (drawcashVideoDialog == null) {
            drawcashVideoDialog = DrawcashVideoDialog(this)
        }
        if (sumCount == 1) {
            drawcashVideoDialog?.setContent("下载并打开体验后可立即提现")
        }else {
            drawcashVideoDialog?.setContent("下载并打开体验后可立即提现（$curCount/$sumCount）")
        }
        // Submits the currently selected amount without re-checking the video count. The count is
        // only reflected in the dialog text and label.
        drawcashVideoDialog?.setOnClickListener(object : DrawcashVideoDialog.OnClickListener {
            override fun onClick() {
                if (priceList != null && priceList!!.size > 0) {
                    //保存终端机信息，并提交订单进行提现
                    drawcashPresenter.saveTerminalInfo(priceList!![drawcashAdapter.position].money)
                }
            }
        })
        drawcashVideoDialog!!.show()
    }

    /**
     * Opens the JD web page only for a new user with a non-null URL. Otherwise it reports the
     * number as already registered.
     */
    override fun checkJDNewUsersSuc(isJdNewUser: Boolean, JDUrl: String?) {
        jdTintDialog?.dismiss()
        if (isJdNewUser && JDUrl != null) {
            val bundle = Bundle()
            bundle.putString("web_title", "京东金融")
            bundle.putString("web_url", JDUrl)
            readyGo(WebActivity::class.java, bundle)
        } else {
            showToast("手机号已注册京东金融")
        }
    }

    /**
     * Same message as the non-new-user case above.
     */
    override fun checkJDNewUsersFail() {
        jdTintDialog?.dismiss()
        showToast("手机号已注册京东金融")
    }

    /**
     * A null URL does nothing.
     */
    override fun getCommonJdUrlSuc(JDUrl: String?) {
        if (JDUrl != null) {
            val bundle = Bundle()
            bundle.putString("web_title", "京东金融")
            bundle.putString("web_url", JDUrl)
            readyGo(WebActivity::class.java, bundle)
        }
    }

    /**
     * Only the JD radio calls this. Checking it flips the selection back to WeChat and requests
     * the JD URL, and the page opens in getCommonJdUrlSuc. The reset unchecks JD and fires this
     * again, and the isChecked test stops a second request.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isChecked()) {
            findViewById<RadioButton>(R.id.tvDrawJd).setChecked(false)
            findViewById<RadioButton>(R.id.tvDrawWechat).setChecked(true)
            drawcashPresenter.getCommonJdUrl()
        }
    }
}
