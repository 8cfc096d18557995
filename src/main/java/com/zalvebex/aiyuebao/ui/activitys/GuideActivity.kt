/*
 * Runs a swipeable guide of full-screen images whose last page fades in a start button. initView
 * builds one ImageView per entry in guideImgs and gives them to the pager. The page listener moves
 * the indicator and shows or hides the button. Pressing the button marks the guide as seen for the
 * stored custom_version. It then opens WxLoginActivity or MainActivity, depending on the
 * CHANNEL_NAME meta-data and the login state.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.ViewPagerAdapter
import com.zalvebex.library.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_guide.*
import net.grandcentrix.tray.AppPreferences

class GuideActivity : BaseActivity(){

    /**
     * One set is reused each time the last page is reached, and onDestroy cancels it.
     */
    private val animatorSet by lazy {  AnimatorSet() }
    private var mViews = ArrayList<View>()

    /**
     * The length of this array fixes the page count and which index counts as the last page.
     */
    private val guideImgs = intArrayOf(R.mipmap.bg_guide1, R.mipmap.bg_guide2,
            R.mipmap.bg_guide3, R.mipmap.bg_guide4)

    companion object {
        private const val ANIM_DURATION = 1500L
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_guide
    }

    override fun initViewsAndEvents() {
        initView()
        // The button is only visible once the last page is selected, so this click can only happen
        // from there.
        btn_guide_start.setOnClickListener {
            readyGoMain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet.cancel()
        // The listener is cleared after the animation is cancelled.
        vp_guide_viewpager.setOnPageChangeListener(null)
    }

    /**
     * The key includes the stored version. Version 3 writes isfirstenter3 = false, and a missing
     * version writes isfirstenter0.
     */
    private fun readyGoMain() {
        val appPreferences = AppPreferences(ZalvebexApplication.getContext())
        val version = appPreferences.getInt("custom_version", 0)
        appPreferences.put("isfirstenter$version", false)
        val strValue = CommonUtils.getAppMetaData(ZalvebexApplication.getContext(), "CHANNEL_NAME")
        // Only the share_aiyuebao channel with no logged-in user goes to the login screen. Every
        // other case goes to the main screen.
        if (TextUtils.equals(strValue, "share_aiyuebao") && !UserManager.getInstance().userIsLogin()) {
            readyGo(WxLoginActivity::class.java)
        } else {
            readyGoThenKill(MainActivity::class.java)
        }
    }

    private fun initView() {
        // Clearing first keeps the page list from growing if initView runs again.
        mViews.clear()
        for (i in guideImgs.indices) {
            val imageView = ImageView(this)
            imageView.setBackgroundResource(guideImgs[i])
            mViews.add(imageView)
        }

        val pagerAdapter = ViewPagerAdapter(mViews)
        vp_guide_viewpager.adapter = pagerAdapter
        vp_guide_viewpager.setOnPageChangeListener(mOnPagerChangeListener)
    }

    private val mOnPagerChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {
            pageIndicatorView.setSelection(position)
            // With four images the last index is 3. The button fades from alpha 0 to 1 over
            // ANIM_DURATION, 1500 ms, and is made visible at once.
            if (position == mViews.size - 1) {
                //最后一页 显示开始按钮
                val buttonShowAnim = ObjectAnimator.ofFloat(btn_guide_start, "alpha", 0f, 1f)
                buttonShowAnim.repeatCount = 0
                animatorSet.play(buttonShowAnim)
                animatorSet.duration = ANIM_DURATION
                animatorSet.start()
                btn_guide_start.visibility = View.VISIBLE
            } else {
                // Moving back off the last page hides the button again. INVISIBLE keeps its space
                // in the layout.
                btn_guide_start.visibility = View.INVISIBLE
            }
        }
    }

}
