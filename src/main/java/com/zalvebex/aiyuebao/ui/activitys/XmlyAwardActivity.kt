/*
 * Shows a preloaded express ad from TTPreLoadExpressXmlyManager, with a three-second countdown
 * before the close icon can be used. The back key is always consumed, so the icon is the only way
 * out. onDestroy resets AppConfig.xmlyAdFlag and stops the timer. It then asks the manager to load
 * another ad, destroys the manager and empties the ad frame.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.express.TTPreLoadExpressXmlyManager
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.CountDownTimerSupport
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.zalvebex.library.base.BaseAppCompatActivity

class XmlyAwardActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays null until startTime runs; onDestroy stops it and sets it back to null.
     */
    private var mTimer: CountDownTimerSupport? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_award_xmly
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return true
    }

    override fun getOverridePendingTransitionMode(): BaseAppCompatActivity.TransitionMode {
        return BaseAppCompatActivity.TransitionMode.SCALE
    }

    override fun initViewsAndEvents() {
        findViewById<ImageView>(R.id.ivAwardBack).setOnClickListener(this)
        initExpress()
        startTime()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Reset on every destroy, whatever way the screen closed.
        AppConfig.xmlyAdFlag = false

        if(mTimer != null){
            mTimer?.stop()
        }
        mTimer = null

        try {
            // Called before the manager's onDestroy. Any failure is printed so the rest of the
            // teardown still runs.
            TTPreLoadExpressXmlyManager.getInstance().loadTtFrameLayout()
        }catch (e: Exception){
            e.printStackTrace()
        }
        TTPreLoadExpressXmlyManager.getInstance().onDestroy()
        // Detaches the ad view from this activity's frame.
        findViewById<FrameLayout>(R.id.flAwardXmlyAd)?.removeAllViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Back returns true in every case, so it never closes the screen.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivAwardBack -> {
                finish()
            }
        }
    }

    private fun initExpress() {
        try {
            // The frame is emptied before the ad view is added. If addView throws, for example
            // because the view still has a parent elsewhere, the error is swallowed and the screen
            // opens without the ad.
            if (findViewById<FrameLayout?>(R.id.flAwardXmlyAd) != null) {
                findViewById<FrameLayout?>(R.id.flAwardXmlyAd)?.removeAllViews()
                findViewById<FrameLayout?>(R.id.flAwardXmlyAd)?.addView(TTPreLoadExpressXmlyManager.getInstance().getTtFrameLayout())
            }
        } catch (e: Exception) {
        }
    }

    private fun startTime() {
        // Counts down 3000 ms in 1000 ms steps. The tick text uses integer division, so 2999 ms
        // shows 2.
        mTimer = CountDownTimerSupport(3000, 1000)
        mTimer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                if (!isFinishing) {
                    findViewById<TextView>(R.id.tvAwardBack)?.text = (millisUntilFinished / 1000).toString()
                }
            }

            override fun onFinish() {
                // When the countdown ends, the icon appears and the number is hidden, unless the
                // activity is already closing.
                if (!isFinishing) {
                    findViewById<ImageView>(R.id.ivAwardBack)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAwardBack)?.visibility = View.GONE
                }
            }
        })
        mTimer?.start()
    }
}
