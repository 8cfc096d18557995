/*
 * Shows a web page in a WebView under a title bar, whose back button steps the WebView back and
 * whose optional quit button closes the host activity. onResume does the loading, and
 * onHiddenChanged also calls it when the fragment is shown again. It loads only when
 * AppConfig.fragmentClickFlag is 3 or the fragment was built with isResume, and a user ID is
 * present. loadWzUrl starts the load with a query built from the app key, app id, user ID and
 * reward. It then installs the clients and a JsObject bridge named mobile, so page script can call
 * shareArticle, which hands the article to ShareSDK's WeChat platforms.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.views.BaseView
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.utils.ToastUtil

/**
 * isResume shows the quit button and lets onResume skip the fragmentClickFlag check.
 */
class WzFragment(private var isResume:Boolean = false) : BaseFragment(), BaseView {

    private val WZ_URL = "http://api.wenlv-kd.com/h5/init.html"
    private val APP_KEY = "YOUR_APP_KEY"
    private val APP_ID = "YOUR_APP_ID"
    private val userManager: UserManager by lazy { UserManager.getInstance() }
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_wz
    }
    override fun initViewsAndEvents() {

        requireView().findViewById<TextView>(R.id.tv_activity_title).text = "新闻分享"
        requireView().findViewById<ImageView>(R.id.tv_activity_back).setOnClickListener{
            requireView().findViewById<WebView>(R.id.blTurntableWebview).goBack()
        }

        if(isResume){
            View.VISIBLE.also { requireView().findViewById<ImageView>(R.id.iv_activity_quit).visibility = it }
            requireView().findViewById<ImageView>(R.id.iv_activity_quit).setOnClickListener{
                this.activity?.finish()
            }
        }else{
            View.GONE.also { requireView().findViewById<ImageView>(R.id.iv_activity_quit).visibility = it }
        }

    }
    /**
     * Hiding or showing a fragment through a FragmentManager does not by itself run onPause or
     * onResume, so the hidden state is forwarded to them; showing the fragment again therefore
     * reloads the page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)

    }
    override fun onResume() {
        super.onResume()
        // Example: with flag 2 and isResume false nothing loads; with flag 3 but an empty userID
        // nothing loads either.
        if (AppConfig.fragmentClickFlag == 3 || isResume) {
            if (!TextUtils.isEmpty(userManager.userID)) {
                loadWzUrl()
            }
        }
    }
    private fun loadWzUrl() {
        getWzUrl()
        requireView().findViewById<WebView>(R.id.blTurntableWebview).webChromeClient = WebChromeClient()
        requireView().findViewById<WebView>(R.id.blTurntableWebview).webViewClient = object : WebViewClient() {}
        // Registered under the name mobile, so page script calls mobile.shareArticle(...); this
        // runs again on every resume.
        requireView().findViewById<WebView>(R.id.blTurntableWebview).addJavascriptInterface(object : JsObject() {}, "mobile")

        val settings = requireView().findViewById<WebView>(R.id.blTurntableWebview).settings
        settings.javaScriptEnabled = true
    }
    private fun getWzUrl() {
        // The reward comes from AppConfig.wzReadCoin, and the user ID and other values are joined
        // in as they are, with no URL encoding.
        val url = WZ_URL + "?appkey=" + APP_KEY +
                "&appid=" + APP_ID +
                "&userid=" + userManager.userID +
                "&reward=" + AppConfig.wzReadCoin +
                "&unit=金币"
        requireView().findViewById<WebView>(R.id.blTurntableWebview).loadUrl(url)
    }
    open class JsObject {
        /**
         * Page script passes five strings. A shareTarget of "timeline" goes to WechatMoments, and
         * any other value, including "timegroup", goes to Wechat. If the WeChat client is not
         * valid, a toast is shown instead.
         */
        @JavascriptInterface
        fun shareArticle(shareImageUrl: String, shareTarget: String, shareTitle: String, shareUrl: String, shareContent: String) {
            //1.创建 ShareParams
            val wechatSp = Platform.ShareParams()
            wechatSp.shareType = 4
            wechatSp.imageUrl = shareImageUrl
            wechatSp.title = shareTitle
            wechatSp.url = shareUrl
            wechatSp.text = shareContent
            //2.获取对应的 Platform 对象

            val wechatTarget =
                    when (shareTarget) {
                        "timegroup" -> ShareSDK.getPlatform(Wechat.NAME)
                        "timeline" -> ShareSDK.getPlatform(WechatMoments.NAME)
                        else -> ShareSDK.getPlatform(Wechat.NAME)
                    }
            //3.是否有微信客户端
            if (wechatTarget.isClientValid) {
                //3.1 有的话，通过 Platform 执行分享
                wechatTarget.platformActionListener = object : PlatformActionListener {
                    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {

                    }

                    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {

                    }

                    override fun onCancel(platform: Platform?, action: Int) {

                    }
                }
                wechatTarget.share(wechatSp)
            } else {
                // The application context is used because JsObject is a nested class and holds no
                // reference to the fragment.
                ToastUtil.show(ZalvebexApplication.getContext(), "请先安装微信")
            }
        }
    }


}
