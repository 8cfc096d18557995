/*
 * Shows a URL and title passed in extras. If the URL holds ".apk", it goes to DownloadApkManager.
 * A "pgyer" link is handed to an outside app and the screen closes. Any other URL loads in
 * browser_layout, whose client sends APK, pgyer and payment-scheme links the same way.
 * initViewsAndEvents reads the fields that getBundleExtras fills, so the extras must be parsed
 * first. The back button and the back key step through the page history before they finish the
 * screen. onDestroy releases the download manager, clears the cache and clears the web view.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.DownloadApkManager
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.CacheUtil
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity(), View.OnClickListener {
    // Stays null when no extras bundle arrives. With a bundle, a missing key becomes "推荐" for the
    // title or an empty URL.
    private var title: String? = null
    private var url: String? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_web
    }

    override fun initViewsAndEvents() {
        pb_web.progress = 0
        if (TextUtils.isEmpty(title)) {
            tv_activity_title.text = "推荐"
        } else {
            tv_activity_title.text = title
        }
        //通过后缀判断是否是APK文件
        if (!TextUtils.isEmpty(url) && url!!.contains(".apk")) {
            tv_activity_back.setOnClickListener(this)
            iv_activity_quit.setOnClickListener(this)
            DownloadApkManager.downloadApk(this, url!!)
            return
        }
        // This check is reached only for URLs without ".apk".
        if (!TextUtils.isEmpty(url) && url!!.contains("pgyer")) {
            //跳转浏览器下载APK
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            finish()
            return
        }
        if (!TextUtils.isEmpty(url)) {
            // The client is set only when the inner WebView exists, but loadUrl below runs either
            // way.
            if (browser_layout.webView != null) {
                //设置Web视图
                browser_layout.webView.webViewClient = object : WebViewClient() {
                    // Returning true stops the WebView from loading the URL itself. super leaves
                    // normal links to load in the page.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        //通过后缀判断是否是APK文件
                        if (url.contains(".apk")) {
                            DownloadApkManager.downloadApk(this@WebActivity, url)
                            return true
                        } else if (url.contains("pgyer") || url.contains("weixin://wap/pay") || url.contains("alipays://platformapi/startApp")) {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // ActivityNotFoundException, for example when no app handles a payment
                            // scheme, is ignored. The link still counts as handled.
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                            }
                            return true
                        }
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }
            browser_layout.loadUrl(url)
        } else {
            // An empty URL shows a toast and finishes the screen. The listeners below are still
            // attached to the finishing activity.
            showToast("获取URL地址失败")
            finish()
        }
        tv_activity_back.setOnClickListener(this)
        iv_activity_quit.setOnClickListener(this)
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null) {
            title = extras.getString(WEB_TITLE, "推荐")
            url = extras.getString(WEB_URL, "")
        }
    }

    override fun onResume() {
        super.onResume()
        // Tries the pending APK install again each time the screen comes back into view.
        DownloadApkManager.tryOnceInstallApk()
    }

    override fun onDestroy() {
        DownloadApkManager.destroy()
        super.onDestroy()
        // The app cache is cleared on every exit from this screen.
        CacheUtil.clearAllCache(context)
        if (browser_layout != null) {
            browser_layout.destroyDrawingCache()
            browser_layout.clearWebView()
        }
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_activity_quit -> finish()
            R.id.tv_activity_back -> {
                // The back button moves through the page history first and finishes the screen
                // only when there is none.
                if (browser_layout != null && browser_layout.canGoBack()) {
                    browser_layout.goBack()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key is consumed, and only when there is page history. Other keys go to
        // super.
        return if (keyCode == KeyEvent.KEYCODE_BACK && browser_layout.canGoBack()) {
            browser_layout.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        /**
         * Callers put the title and URL into the extras under these keys.
         */
        const val WEB_TITLE = "web_title"
        const val WEB_URL = "web_url"
    }
}
