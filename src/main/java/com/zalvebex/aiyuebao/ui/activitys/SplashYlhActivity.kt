/*
 * Shows a splash ad at launch, then routes to the guide, login or main screen. Startup runs
 * initViewsAndEvents, then checkAppSign, then fetchSplashAD, and the ad SDK calls back into this
 * activity through SplashADListener. A dismissed ad goes through next(), which is gated by the
 * canJump flag so navigation only happens while the activity is in the foreground. A failed ad
 * load goes straight to readyGoOtherActivity after a minimum display time, posted on a handler
 * that onDestroy clears.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.manager.YlhAdManager
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.library.utils.CommonUtils
import com.draralio.sdk.ui.little.YLLittleVideoFragment

import net.grandcentrix.tray.AppPreferences

/**
 * @Description:广点通sdk splash接口
 */
class SplashYlhActivity : BaseActivity(),
    SplashADListener {
    override fun onADPresent() {
    }

    override fun onADClicked() {
    }

    /**
     * Shows the remaining seconds rounded to the nearest whole second, e.g. 2600 ms gives
     * round(2.6) = 3, so the text reads "点击跳过 3"; nothing happens while skipView is null.
     */
    override fun onADTick(millisUntilFinished: Long) {
        if (skipView != null) {
            skipView!!.text = String.format(
                SKIP_TEXT,
                Math.round(millisUntilFinished / 1000f)
            )
        }
    }

    override fun onADExposure() {}

    override fun onADLoaded(expireTimestamp: Long) {}

    private var splashAD: SplashAD? = null
    private var container: ViewGroup? = null
    private var skipView: TextView? = null
    private val ps: net.grandcentrix.tray.AppPreferences by lazy {
        net.grandcentrix.tray.AppPreferences(context)
    }
    /**
     * False while paused and true once resumed; next() navigates only when it is true, and
     * otherwise sets it so the following onResume performs the jump.
     */
    var canJump = false
    private var fetchSplashADTime = 0L

    /**
     * Minimum time in milliseconds the splash stays visible when no ad is available, measured from
     * fetchSplashADTime.
     */
    private val minSplashTimeWhenNoAD = 3000
    private val handler = Handler(Looper.getMainLooper())


    companion object {
        private const val SKIP_TEXT = "点击跳过 %d"
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_splash_ylh
    }

    override fun initViewsAndEvents() {
        // When this activity is not the root of its task, it finishes at once without tracking,
        // the signature check or an ad fetch.
        if (!this.isTaskRoot) {
            finish()
            return
        }
        TrackManager.getInstance().getCommonHallBaseMsg()
        TrackManager.getInstance().firstApiWithUid()
        checkAppSign()
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }


    override fun onPause() {
        super.onPause()
        // Clearing the flag makes a dismissal that arrives while the activity is in the background
        // (for example after an ad click opens another screen) defer navigation until onResume.
        this.canJump = false
    }

    override fun onResume() {
        super.onResume()
        // Since onPause clears the flag, it can only be true here if next() ran while paused; in
        // that case the deferred jump happens now.
        if (this.canJump) {
            this.next()
        }
        this.canJump = true

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any delayed navigation posted by onNoAD, so it cannot start another screen after
        // this one is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /** 开屏页屏蔽返回键 **/
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Consumes the back key, so the user cannot leave the splash; other keys keep the default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    private fun checkAppSign() {
        val deviceInfo = DeviceInfo.getInstance()
        // If the signature check fails, the app exits before any ad is requested.
        if (!deviceInfo.signInfo) {
            baseApplication.exitApp()
            return
        }
        YLLittleVideoFragment.preloadVideo();
        try {
            container = findViewById(R.id.splash_container)
            // If the layout has no splash_container, the !! throws and the catch below skips the
            // ad and navigates directly.
            this.fetchSplashAD(
                this,
                this.container!!,
                this.skipView,
                YlhAdManager.YLH_AD_SPLASH_POSTID,
                this,
                0
            )
        } catch (e: Exception) {
            this.readyGoOtherActivity()
        }
    }


    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private fun fetchSplashAD(
        activity: Activity,
        adContainer: ViewGroup,
        skipContainer: View?,
        posId: String,
        adListener: SplashADListener,
        fetchDelay: Int
    ) {
        // Records the start of the fetch so that onNoAD can work out how long the splash has
        // already been visible.
        fetchSplashADTime = System.currentTimeMillis()
        splashAD = SplashAD(
            activity,
            skipContainer,
            posId,
            adListener,
            fetchDelay
        )
        splashAD!!.fetchAndShowIn(adContainer)
    }

    /**
     * 广告结束召回
     */
    override fun onADDismissed() {
        this.next()
    }

    override fun onNoAD(error: AdError) {
        //广告加载失败
        val str = String.format(
            "LoadSplashADFail, eCode=%d, errorMsg=%s",
            error.errorCode,
            error.errorMsg
        )
        LogUtil.d("AD_DEMO", str)
        // Pads the splash to the minimum time: a failure 1200 ms after the fetch waits 3000 − 1200
        // = 1800 ms, and a failure after 3500 ms waits 0 ms. This path skips next() and the
        // canJump gate.
        val alreadyDelayMills = System.currentTimeMillis() - this.fetchSplashADTime
        val shouldDelayMills =
            if (alreadyDelayMills > this.minSplashTimeWhenNoAD) 0L else this.minSplashTimeWhenNoAD - alreadyDelayMills
        this.handler.postDelayed({ readyGoOtherActivity() }, shouldDelayMills)
    }


    /**
     * canJump为true时跳转，否则置为true，等下一次调用再跳转
     */
    private fun next() {
        if (this.canJump) {
            this.readyGoOtherActivity()
            finish()
        } else {
            this.canJump = true
        }
    }


    private fun readyGoOtherActivity() {
        // The first-entry flag is keyed per custom_version, e.g. custom_version 2 reads
        // "isfirstenter2"; a missing key defaults to true, so the guide is shown.
        val custom_version = ps.getInt("custom_version", 0)
        val first = ps.getBoolean("isfirstenter$custom_version", true)
        if (first) {
            readyGoThenKill(GuideActivity::class.java)
        } else {
            val littleStr =
                CommonUtils.getAppMetaData(ZalvebexApplication.getContext(), "CHANNEL_NAME")
            var aiyuebao = "share_aiyuebao"
           // Only the "share_aiyuebao" channel with no logged-in user is sent to the login screen,
           // using readyGo rather than readyGoThenKill; every other case opens the main screen.
           if (TextUtils.equals(littleStr,aiyuebao) && !UserManager.getInstance().userIsLogin()){
               readyGo(WxLoginActivity::class.java)
            }else{
               readyGoThenKill(MainActivity::class.java)
           }
        }
    }


}
