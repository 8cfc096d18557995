/*
 * Runs the drink-water screen. On each resume it puts the preloaded express ad view into flWaterAd
 * and asks WaterPresenter for the water state. The presenter answers through getWaterMsgHomeSuc,
 * which sets the progress, the button state and the countdown on wvWater. A tap from the widget
 * reaches clickWater, and a successful claim opens AwardActivity. The presenter is attached in
 * initViewsAndEvents and detached in onDestroy, and the countdown is closed on pause and on
 * destroy.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.View
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.express.TTPreLoadCarrierExpressManager
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.mvp.model.WaterBean
import com.zalvebex.aiyuebao.mvp.presenters.WaterPresenter
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.widgets.WaterView
import kotlinx.android.synthetic.main.activity_water.*

class WaterActivity : BaseActivity(),View.OnClickListener,WaterView.WaterViewListener,
        com.zalvebex.aiyuebao.mvp.views.WaterView {
    // The lazy delegate creates the presenter at attachView, its first use. That one instance then
    // serves every call until detachView.
    private val waterPresenter by lazy {WaterPresenter()}
    override fun getContentViewLayoutID()= R.layout.activity_water

    override fun isApplyKitKatTranslucency()=false

    override fun initViewsAndEvents() {
        waterPresenter.attachView(this)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // The ad and the water state are refreshed on every resume, not once, so coming back from
        // AwardActivity shows the updated state.
        initExpress()
        waterPresenter.getWaterMsg()
    }

    override fun onPause() {
        super.onPause()
        // The countdown stops while the screen is hidden. The fetch in onResume starts it again
        // when nextClickTime is above zero.
        wvWater?.closeWaterViewTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        wvWater?.destoryAnim()
        wvWater?.closeWaterViewTime()
        flWaterAd?.removeAllViews()
        waterPresenter.detachView()
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivWaterBack -> {
                finish()
            }
        }
    }

    // Only state 0 sends a claim to the presenter. Any other state skips the claim but still
    // reloads an ad below.
    override fun clickWater(water: Int, waterCoin: String) {
        when (water) {
            0 -> {
                //可喝水
                waterPresenter.clickForWater()
            }
        }
        // Preloads the next ad into the manager, and initExpress attaches it on the next resume.
        TTPreLoadCarrierExpressManager.getInstance().loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_WATER)
    }

    override fun clickForWaterSuc(waterCoin: Int) {
        //喝水领取获得金币
        val bundle = Bundle()
        // The coin amount and the "HOMEWATER" carrier tag go to AwardActivity under these keys.
        bundle.putInt("main_cur_coin",waterCoin)
        bundle.putString("main_carrier_type", "HOMEWATER")
        readyGo(AwardActivity::class.java, bundle)
    }

    override fun getWaterMsgHomeSuc(data: WaterBean) {
        //获取喝水信息成功
        wvWater.setWaterMaxProgress(data.canGetCoinMax)
        wvWater.setWaterProgress(data.complete,data.canGetCoinMax)
        if (data.isStatus) {
            wvWater.setTvDrinkBtnEnable()
        } else {
            wvWater.setTvDrinkBtnNone()
        }
        // A positive nextClickTime means a wait is still running. The old timer is closed before a
        // new one starts, so two timers never run at once.
        if (data.nextClickTime > 0) {
            wvWater.setTvDrinkBtnText("喝水打卡")
            wvWater.closeWaterViewTime()
            wvWater.setWaterViewTime(this,data.nextClickTime)
        } else {
            wvWater.setTvDrinkBtnText("喝水领金币")
            wvWater.setWaterViewTimeGone()
        }
    }
    private fun initListener() {
        ivWaterBack.setOnClickListener(this)
        wvWater.setWaterViewListener(this)
    }
    /**
     * 初始化广告
     */
    private fun initExpress() {
        // Any exception from the ad manager is printed and dropped, so a failed ad cannot stop the
        // screen from showing.
        try {
            val instance =
                    TTPreLoadCarrierExpressManager.getInstance()
            if (instance.ttFrameLayout != null && flWaterAd != null) {
                // The old ad is removed first so repeated resumes do not stack copies. An Android
                // view can also have only one parent at a time.
                flWaterAd.removeAllViews()
                flWaterAd.addView(TTPreLoadCarrierExpressManager.getInstance().ttFrameLayout)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
