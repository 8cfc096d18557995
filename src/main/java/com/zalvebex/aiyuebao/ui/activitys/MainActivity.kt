/*
 * Hosts a bottom-tab screen that keeps one lazily created fragment per tab inside content_layout
 * and switches between them by hiding the current fragment and adding or showing the target. Each
 * tab-click method follows the same order: record the tab index in AppConfig.fragmentClickFlag,
 * create the fragment if needed, run addOrShowFragment, then update the selected state of the tab
 * four and tab five icons and labels. currentFragment is the shared state: it is set by
 * initViewsAndEvents and then by every switch. The class also handles double-back-press exit and
 * volume keys, and releases the ad manager singletons in onDestroy.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.express.TTPreLoadCarrierExpressManager
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.mvp.views.MainView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.fragment.FoodSubsidyFragment
import com.zalvebex.aiyuebao.ui.fragment.HorizonChannelFragment
import com.zalvebex.aiyuebao.ui.fragment.MoneyFragment
import com.zalvebex.aiyuebao.ui.fragment.MyFragment
import com.zalvebex.aiyuebao.ui.fragment.PanFragment

/**
 * Description: 首页
 */
class MainActivity : BaseActivity(), MainView, View.OnClickListener {
    private var moneyFragment: Fragment? = null
    private var foodSubsidyFragment: Fragment? = null
    private var kuYinyueFragment: Fragment? = null
    private var idiomFragment: Fragment? = null
    private var panFragment: Fragment? = null
    private var channelFragment: Fragment? = null

    private var friendsFragment: Fragment? = null
    private var myFragment: Fragment? = null
    /**
     * The fragment now on screen. addOrShowFragment hides it with a non-null assertion, so it must
     * be set before any tab switch.
     */
    private var currentFragment: Fragment? = null
    private var isMainShowWz: Boolean = false

    override fun getContentViewLayoutID(): Int = R.layout.activity_main

    /**
     * Starts on tab five: flag 4 is the value clickTab5Layout also writes, and MyFragment is added
     * without a tag. The tag-free add works because addOrShowFragment checks isAdded before it
     * looks up a tag.
     */
    override fun initViewsAndEvents() {
        AppConfig.fragmentClickFlag = 4
        if (myFragment == null) {
            myFragment = MyFragment()
        }
        if (!myFragment!!.isAdded) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content_layout, myFragment as Fragment)
                    .commitAllowingStateLoss()
            currentFragment = myFragment
        }
        // Only tabs four and five get click listeners here. The other tabs are reached only
        // through the public methods below.
        findViewById<LinearLayout>(R.id.tab_rl_five).isSelected = true
        findViewById<ImageView>(R.id.tab_iv_four).setImageResource(R.drawable.tab_friends_btn)
        findViewById<TextView>(R.id.tab_tv_four).text = "饭补"

        findViewById<LinearLayout>(R.id.tab_rl_four).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tab_rl_five).setOnClickListener(this)
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is cleared before the video singleton is destroyed, so the singleton keeps
        // no callback into this finishing activity.
        TTPreLoadCarrierExpressManager.getInstance().onDestroy()
            //关闭视频广告单例
        VideoAdingManager.getInstance(this@MainActivity).setVideoAdingListener(null)
        VideoAdingManager.getInstance(this@MainActivity).onDestroy()
    }

    /**
     * super is not called, so nothing, fragment state included, is written to outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * 双击退出
     */
    var oldTime: Long = 0
    /**
     * Fetched on the first volume-key press and reused after that.
     */
    private val audioManager: AudioManager by lazy { getSystemService(AUDIO_SERVICE) as AudioManager }

    /**
     * Returns true for every key, so no key reaches the default handling. Back therefore never
     * finishes the activity directly; the app closes only through exitApp.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val newTime = System.currentTimeMillis()
                // oldTime starts at 0, so the first press always shows the toast. For example, a
                // press at 10000 ms stores 10000. A second press at 11500 ms gives a difference of
                // 1500, which is under 2000, so the app exits. A second press at 12500 ms instead
                // shows the toast again and restarts the window from 12500.
                if (newTime - oldTime < 2000) {
                    this@MainActivity.baseApplication.exitApp()
                } else {
                    showToast("再次点击退出" + getString(R.string.app_name))
                    oldTime = newTime
                }
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Always adjusts the music stream and shows the system volume panel, whatever
                // stream is playing.
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {

                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }
        }
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tab_rl_four -> clickTab4Layout()
            R.id.tab_rl_five -> clickTab5Layout()
        }
    }

    /**
     * Only the tab four and tab five views are cleared here; no selected state is set for tab
     * one's own views.
     */
    fun clickTab1Layout() {
        AppConfig.fragmentClickFlag = 0
        if (moneyFragment == null) {
            moneyFragment = MoneyFragment()
        }
        addOrShowFragment(supportFragmentManager, moneyFragment as Fragment, "FRAGMENT_TAG_ONE")
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    /**
     * Does nothing if the money tab has never been opened. The cast assumes moneyFragment holds a
     * MoneyFragment, which holds because clickTab1Layout is its only assignment.
     */
    fun selectVedio() {
        moneyFragment?.let {
            (it as MoneyFragment).selectVedio()
        }
    }

    fun selectBook() {
        moneyFragment?.let {
            (it as MoneyFragment).selectBook()
        }
    }

    fun selectXmly() {
        moneyFragment?.let {
            (it as MoneyFragment).selectXmly()
        }
    }

    /**
     * Switches to tab five first, so MyFragment is on screen and current before the day-task
     * request is forwarded to it.
     */
    fun turnDayTask() {
        clickTab5Layout()
        myFragment?.let {
            (it as MyFragment).turnDayTask()
        }
    }

    fun clickTab2Layout() {
        AppConfig.fragmentClickFlag = 1
        if (channelFragment == null) {
            channelFragment = HorizonChannelFragment()
        }
        addOrShowFragment(supportFragmentManager, channelFragment as Fragment, "FRAGMENT_TAG_TWO")
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    fun clickTab4Layout() {
        AppConfig.fragmentClickFlag = 3
        if (foodSubsidyFragment == null) {
            foodSubsidyFragment = FoodSubsidyFragment()
        }
        addOrShowFragment(supportFragmentManager, foodSubsidyFragment as Fragment, "FRAGMENT_TAG_FOUR")
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = true
        findViewById<TextView>(R.id.tab_tv_four).isSelected = true
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    private fun clickTab3Layout() {
        AppConfig.fragmentClickFlag = 2
        if (panFragment == null) {
            panFragment = PanFragment()
        }
        addOrShowFragment(supportFragmentManager, panFragment as Fragment, "FRAGMENT_TAG_THREE")
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = false
        findViewById<TextView>(R.id.tab_tv_five).isSelected = false
    }

    private fun clickTab5Layout() {
        AppConfig.fragmentClickFlag = 4
        if (myFragment == null) {
            myFragment = MyFragment()
        }
        addOrShowFragment(supportFragmentManager, myFragment as Fragment, "FRAGMENT_TAG_FIVE")
        findViewById<ImageView>(R.id.tab_iv_four).isSelected = false
        findViewById<TextView>(R.id.tab_tv_four).isSelected = false
        findViewById<ImageView>(R.id.tab_iv_five).isSelected = true
        findViewById<TextView>(R.id.tab_tv_five).isSelected = true
    }

    /**
     * Returns early when the target is already current, so repeated taps on one tab commit no
     * transaction. The tag is passed only on the first add. Later switches take the show branch,
     * because the fragment is already added or its tag is found.
     */
    private fun addOrShowFragment(
        fm: FragmentManager,
        fragment: Fragment,
        tag: String
    ) {
        if (currentFragment == fragment) return
        val ft = fm.beginTransaction()
        if (!fragment.isAdded && fm.findFragmentByTag(tag) == null) {
            ft.hide(currentFragment!!)
                    .add(R.id.content_layout, fragment, tag)
                    .commitAllowingStateLoss()
        } else {
            ft.hide(currentFragment!!)
                    .show(fragment)
                    .commitAllowingStateLoss()
        }
        // Run now, so that the tab's views exist for a call right after the switch
        // (clickTab1Layout then selectVedio, from the "my" page's tasks).
        fm.executePendingTransactions()
        // Updated only after the transaction has run, so the next switch hides this fragment.
        currentFragment = fragment
    }

    fun showShortVedioLayout() {

    }
}
