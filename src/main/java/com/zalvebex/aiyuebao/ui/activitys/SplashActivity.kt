/*
 * Holds the launch screen for one second behind a fully opaque alpha animation, then routes to the
 * guide or main screen. initViewsAndEvents first finishes the activity if it is not the task root,
 * then checkAppSign finishes it if the signature check fails. Otherwise checkAppSign preloads
 * little videos and starts the animation, whose end callback performs the routing.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.view.KeyEvent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.draralio.sdk.ui.little.YLLittleVideoFragment

import net.grandcentrix.tray.AppPreferences

/**
 * 闪屏页面
 */
class SplashActivity : BaseActivity() {
    /**
     * Alpha from 1 to 1 changes nothing visible, so the one-second duration set later only acts as
     * a timer.
     */
    private val mAlph : AlphaAnimation by lazy { AlphaAnimation(1f, 1f) }
    private val animationSet : AnimationSet by lazy { AnimationSet(true) }

    private val ps : AppPreferences by lazy { AppPreferences(context) }

    override fun isApplyKitKatTranslucency() : Boolean = false

    override fun initViewsAndEvents() {

        // Any instance that is not at the root of its task closes here without running the rest of
        // the flow.
        if (!isTaskRoot) {
            finish()
            return
        }

        checkAppSign()
    }

    override fun getContentViewLayoutID() : Int = R.layout.activity_splash

    override fun toggleIsBack2Left() : Boolean = true

    override fun onKeyDown(keyCode : Int, event : KeyEvent?) : Boolean {

        //禁止返回键
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mAlph.cancel()
        animationSet.cancel()
        animationSet.setAnimationListener(null)
    }

    private fun checkAppSign() {
        if (!DeviceInfo.instance.getSignInfo()) {
            finish()
            return
        }
        YLLittleVideoFragment.preloadVideo()
        setAnimation()
    }

    private fun setAnimation() {
        mAlph.duration = 1000
        mAlph.fillAfter = true
        animationSet.addAnimation(mAlph)
        findViewById<ConstraintLayout>(R.id.splash_root).startAnimation(animationSet)
        animationSet.setAnimationListener(mAnimationListener)
    }

    private val mAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation : Animation) {}
        override fun onAnimationRepeat(animation : Animation) {}

        override fun onAnimationEnd(animation : Animation) {
            readyGoOtherActivity()
        }
    }

    private fun readyGoOtherActivity() {
        val customVersion : Int = ps.getInt("custom_version", 0)
        // The first-run flag is keyed by custom_version, e.g. version 2 reads isfirstenter2, and
        // defaults to true, so a new version value shows the guide again.
        val isFirstEnter = ps.getBoolean("isfirstenter$customVersion", true)
        if (isFirstEnter) {
            readyGoThenKill(GuideActivity::class.java)
            return
        }
        readyGoThenKill(MainActivity::class.java)
    }
}
