/*
 * Hosts a scratch-card H5 page in a JS-bridge WebView. On setup it builds the page address from
 * the carrier type and the user's token, loads it, and registers a handler for the result the page
 * sends. That result is parsed for a coin amount and a key, passed to AwardActivity in a bundle,
 * and the page is then asked to refresh. Leaving by the back key or the title back icon first
 * sends a cancel call to the page and then finishes; onDestroy detaches and destroys the WebView.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.TurntableBean
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.library.utils.json.JsonUtil
import kotlinx.android.synthetic.main.activity_erase.*

/**
 * 刮刮乐
 */
class EraseActivity : BaseActivity(), View.OnClickListener {

    private val userManager by lazy { UserManager.getInstance() }
    // The same carrier type goes into the page query string and into the award bundle as
    // main_carrier_type, so the page and AwardActivity see one value.
    private val carrierType = "CHALLENGE_CARD"


    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_erase
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        tv_title.text = "刮刮乐"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)

        initListener()
        loadTurnUrl()
    }

    private fun initListener() {
        iv_left_icon.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent and stripped of child views before destroy(), so
        // it is out of the layout when it is torn down.
        if (blEarseWebview != null) {
            //先从父布局移除视图
            val parent = blEarseWebview.parent as ViewGroup
            parent.removeView(blEarseWebview)

            //再移除WebView上所有的View
            blEarseWebview.removeAllViews()
            blEarseWebview.destroy()
        }
    }

    /**
     * 点击返回键时通知H5取消抽奖并关闭页面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the default back handling does not also run;
        // cancel is sent to the page before finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            androidCallJsCancel()
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_left_icon -> {
                androidCallJsCancel()
                finish()
            }
        }
    }

    /**加载外部H5链接*/
    private fun loadTurnUrl() {
        getTurnUrl()
        blEarseWebview.defaultHandler = DefaultHandler()
        blEarseWebview.webChromeClient = WebChromeClient()
        // Returning true consumes every long press, so the WebView's own long-press behaviour does
        // not run.
        blEarseWebview.setOnLongClickListener { true }

        blEarseWebview.registerHandler("getEraseResult") { data, _ ->
            if (!isFinishing) {
                // The bridge data is parsed into a TurntableBean; its coin becomes main_cur_coin
                // and its key becomes main_extra_id.
                val turntableBean = JsonUtil.parseJson(data, TurntableBean::class.java)
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", turntableBean.coin)
                bundle.putString("main_carrier_type", carrierType)
                bundle.putString("main_extra_id", turntableBean.key)
                readyGo(AwardActivity::class.java, bundle)

                // Sent only after the award screen is started, asking the page to reset through
                // eraseRefresh.
                androidCallJsReferse()
            }
        }
        // Bridge messages that match no registered handler land here and show their raw data as a
        // toast; this replaces the handler assigned above.
        blEarseWebview.setDefaultHandler(object : DefaultHandler() {
            override fun handler(data: String, function: CallBackFunction) {
                showToast(data)
            }
        })
    }

    /**拼接外链地址并加载*/
    private fun getTurnUrl() {
        val token_id = userManager.getTokenID()
        val url = "https://api.app-host.example/ayb-api/hang/card.html?carrierType="+ carrierType + "&token=" + token_id
        // Only the part before "&token=" is logged, so the token value does not reach the log.
        LogUtil.d("getTurnUrl", url.substringBefore("&token="))
        blEarseWebview.loadUrl(url)
    }

    /**webview接口  刷新*/
    private fun androidCallJsReferse() {
        // Sends an empty payload and ignores the page's reply; androidCallJsCancel works the same
        // way with eraseCancel.
        blEarseWebview.callHandler("eraseRefresh", "") { _ -> }
    }

    /**取消抽奖*/
    private fun androidCallJsCancel() {
        blEarseWebview.callHandler("eraseCancel", "") { _ -> }
    }
}
