/*
 * Loads a splash ad through TTAdNative into splash_container and finishes the activity once the ad
 * is skipped or runs out, or when loading fails, times out or returns nothing. initViewsAndEvents
 * checks the network, creates the ad client and calls loadSplashAd. The load listener places the
 * ad view and attaches an interaction listener whose callbacks go through next(). mIsPaused and
 * canJump, kept by onPause and onResume, hold back that finish while the activity is in the
 * background.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.TTNativeExpressManager
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.library.net.netstatus.NetUtils

class SplashCsjADActivity : BaseActivity() {

    private var mTTAdNative : TTAdNative? = null
    internal var container : ViewGroup? = null
    private var mIsPaused = false
    /**
     * Marks a finish that was asked for while paused; onResume sees it and calls next() again,
     * which then finishes.
     */
    var canJump = false

    override fun isApplyKitKatTranslucency() : Boolean {
        return false
    }

    override fun getContentViewLayoutID() : Int {
        return R.layout.activity_splash_ylh
    }

    override fun initViewsAndEvents() {
        //检测网络
        val connected = NetUtils.isNetworkConnected(getContext());
        if (!connected) {
            finish()
            return
        }

        try {
            container = findViewById<View>(R.id.splash_container) as ViewGroup
            // initTTAd(false) supplies the ad client; a throw here or in loadSplashAd reaches the
            // catch and closes the page.
            mTTAdNative = TTNativeExpressManager().initTTAd(false)
            loadSplashAd()
        } catch (e : Exception) {
            readyGoOtherActivity();
        }
    }

    private fun loadSplashAd() {
        val adSlot = AdSlot.Builder()
            .setCodeId(TtCsjAdManager.TT_AD_SPLASH_POSTID)
            .setImageAcceptedSize(1080, 1920)
            .build()
        mTTAdNative!!.loadSplashAd(
            adSlot,
            object : TTAdNative.SplashAdListener {
                override fun onError(code : Int, message : String?) {
                    readyGoOtherActivity()
                }

                override fun onTimeout() {
                    readyGoOtherActivity()
                }

                override fun onSplashAdLoad(ad : TTSplashAd?) {
                    if (ad == null) {
                        readyGoOtherActivity()
                        return
                    }
                    val splashView = ad.getSplashView()
                    // The view is only attached while the container exists and the activity is
                    // still running; otherwise the page closes, though the interaction listener is
                    // still set on the ad.
                    if (container != null && !this@SplashCsjADActivity.isFinishing) {
                        container!!.removeAllViews()
                        container!!.addView(splashView)
                    } else {
                        readyGoOtherActivity()
                    }
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view : View?, type : Int) {
                        }

                        override fun onAdShow(view : View?, type : Int) {
                        }

                        override fun onAdSkip() {
                            next()
                        }

                        override fun onAdTimeOver() {
                            next()
                        }
                    })
                }
            }, 3000
        )
    }

    /**
     * Finishes immediately in the foreground; while paused it only sets canJump.
     */
    private fun next() {
        if (mIsPaused) {
            canJump = true
        } else {
            readyGoOtherActivity()
        }
    }

    override fun onPause() {
        super.onPause()
        mIsPaused = true
    }

    override fun onResume() {
        super.onResume()
        mIsPaused = false
        if (canJump) {
            next()
        }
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

}
