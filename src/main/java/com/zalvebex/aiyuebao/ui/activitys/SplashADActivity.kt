/*
 * Shows a fetched splash ad inside splash_container and finishes the activity when the ad ends,
 * fails or cannot be set up. initViewsAndEvents checks connectivity, then fetchSplashAD records
 * the start time and hands the container to SplashAD, which reports back through the
 * SplashADListener callbacks below. onADDismissed and the lifecycle methods share canJump so that
 * finishing waits until the activity is in the foreground, while onNoAD finishes through a delayed
 * handler post. The back key is swallowed for the whole time the page is shown.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.YlhAdManager
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.library.net.netstatus.NetUtils

class SplashADActivity : BaseActivity(), SplashADListener {

    private var container: ViewGroup? = null
    private var skipView: TextView? = null
    private var splashAD: SplashAD? = null

    /**
     * Wall-clock start of the fetch; onNoAD subtracts it to know how long the page has already
     * been visible.
     */
    private var fetchSplashADTime = 0L// 记录拉取开屏广告的时间

    private val handler = Handler(Looper.getMainLooper())// 主线程的handler，用于无广告时延迟跳转
    /**
     * Set true by onResume and cleared by onPause; next() only finishes when it is already true,
     * so a dismissal arriving while paused just arms it and the finish happens on the following
     * onResume.
     */
    var canJump = false
    private val minSplashTimeWhenNoAD = 3000 // 没有广告时，闪屏页的最短展示时间

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_splash_ylh
    }

    override fun initViewsAndEvents() {
        //检测网络
        val connected = NetUtils.isNetworkConnected(getContext());
        // Without a connection no ad is requested and the page closes at once.
        if (!connected) {
            finish()
            return
        }
        try {
            container = findViewById<View>(R.id.splash_container) as ViewGroup
            fetchSplashAD(this, container!!, skipView, YlhAdManager.YLH_AD_SPLASH_POSTID, this, 0)
        } catch (e: Exception) {
            readyGoOtherActivity();
        }
    }

    /**
     * 拉取开屏广告
     */
    private fun fetchSplashAD(
        activity: Activity,
        adContainer: ViewGroup,
        skipContainer: View?,
        posId: String,
        adListener: SplashADListener,
        fetchDelay: Int
    ) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = SplashAD(activity, skipContainer, posId, adListener, fetchDelay)
        splashAD!!.fetchAndShowIn(adContainer)
    }

    override fun onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent")
    }

    override fun onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + if (splashAD!!.ext != null) splashAD!!.ext
            .get("clickUrl") else "")
    }

    override fun onADTick(millisUntilFinished: Long) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms")
        // Rounds the remaining time to whole seconds for the %d in SKIP_TEXT, e.g. 2600 ms gives
        // 2.6 and shows 3.
        skipView?.text = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f))

    }

    override fun onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure")
    }

    override fun onADLoaded(expireTimestamp: Long) {
        Log.i(
            "AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp
                    + ", eCPMLevel = " + splashAD!!.eCPMLevel
        )
    }

    override fun onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed")
        next()
    }

    override fun onNoAD(error: AdError) {
        Log.i(
            "AD_DEMO",
            String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.errorCode, error.errorMsg)
        )
        /**
         * 为防止无广告时造成视觉上类似于“闪退”的情况，无广告时页面跳转延迟一定时间，
         * 延时从拉取广告开始算起
         */
        val alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime//从拉广告开始到onNoAD已经消耗了多少时间
        // Example: if onNoAD arrives 1200 ms after the fetch, the page waits another 1800 ms; if
        // it arrives after 3500 ms, it finishes with no delay.
        val shouldDelayMills =//根据设置的minSplashTimeWhenNoAD
                if (alreadyDelayMills > minSplashTimeWhenNoAD) 0L else minSplashTimeWhenNoAD - alreadyDelayMills//计算还需要延时多少才能跳开，如果已经超过最少延时，则立即跳开
        handler.postDelayed(object : Runnable {
            override fun run() {
                readyGoOtherActivity()
            }

        }, shouldDelayMills)
    }

    private fun next() {
        if (canJump) {
            readyGoOtherActivity()
        } else {
            canJump = true
        }
    }

    override fun onPause() {
        super.onPause()
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        if (canJump) {
            next()
        }
        canJump = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending onNoAD finish so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 开屏页一定要禁止用户对返回按钮的控制，否则将可能导致用户手动退出了App而广告无法正常曝光和计费
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun readyGoOtherActivity() {
        finish()
    }


    companion object {

        private val SKIP_TEXT = "点击跳过 %d"
    }


}
