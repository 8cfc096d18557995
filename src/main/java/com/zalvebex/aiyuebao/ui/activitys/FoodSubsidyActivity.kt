/*
 * Shows the meal subsidy screen and turns taps on its meal widget into reward visits. The
 * presenter is attached in initViewsAndEvents and detached in onDestroy. On each resume,
 * initExpress mounts the manager's preloaded ad layout, and getMealMsg asks the presenter for meal
 * data. The presenter answers through getFoodSubsidySuc, which stores coin amounts and the video
 * flag and sets up svWalk. clickWater reads those stored values to choose the bundle for
 * AwardActivity, then asks the manager to preload the next ad.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.View
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.express.TTPreLoadCarrierExpressManager
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.mvp.model.MealBean
import com.zalvebex.aiyuebao.mvp.presenters.FoodSubsidyPresenter
import com.zalvebex.aiyuebao.mvp.views.FoodSubsidyView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.widgets.MealView
import com.zalvebex.aiyuebao.ui.widgets.StepView
import kotlinx.android.synthetic.main.activity_food_subsidy.*

class FoodSubsidyActivity : BaseActivity(), View.OnClickListener, FoodSubsidyView, StepView.StepViewListener, MealView.MealViewListener {

    // Created on first use, which is the attachView call in initViewsAndEvents.
    private val foodSubsidyPresenter by lazy {  FoodSubsidyPresenter() }

    // These three fields are only set by getFoodSubsidySuc. Until the first response they stay 0
    // and false, so a nonzero tap takes the EATMEAL_SUBSIDY_NOT branch.
    private var buttonCoin  = 0
    private var curCoin = 0
    private var isCanClickVedio = false

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_food_subsidy
    }

    override fun initViewsAndEvents() {
        foodSubsidyPresenter.attachView(this)
        initListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivWalkBack -> finish()
        }
    }

    // The ad container is emptied because the manager's layout is shared through getInstance, and
    // an Android view can have only one parent.
    override fun onDestroy() {
        super.onDestroy()
        svWalk?.destoryAnim()
        flSubsidykAd?.removeAllViews()

        foodSubsidyPresenter.detachView()
    }


    private fun initListener() {
        ivWalkBack.setOnClickListener(this)
        svWalk.setMealViewListener(this)
    }

    // water 0 is the button reward and sends buttonCoin. Any other value takes the video path,
    // which splits on isCanClickVedio.
    override fun clickWater(water: Int,waterCoin: String) {
        if (water == 0) {
            val bundle = Bundle()
            bundle.putInt("main_cur_coin", buttonCoin)
            bundle.putString("main_carrier_type", "EATMEAL")
            readyGo(AwardActivity::class.java,bundle)
        } else {
            if (isCanClickVedio){
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", curCoin)
                bundle.putString("main_carrier_type", "EATMEAL_SUBSIDY")
                readyGo(AwardActivity::class.java,bundle)
                // Only the branch that grants the video reward calls setCancelAnim, passing the
                // same water value.
                svWalk.setCancelAnim(water)
            }else{
                val bundle = Bundle()
                bundle.putString("main_carrier_type", "EATMEAL_SUBSIDY_NOT")
                readyGo(AwardActivity::class.java,bundle)
            }
        }
        //领完奖励之后再次预加载
        TTPreLoadCarrierExpressManager.getInstance().loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_EAT)
    }

    // Any exception is printed and swallowed, so the screen still works without an ad.
    private fun initExpress() {
        try {
            if (TTPreLoadCarrierExpressManager.getInstance().ttFrameLayout != null &&
                    flSubsidykAd != null) {
                // Clearing the container first keeps it to a single ad view when onResume runs
                // again.
                flSubsidykAd.removeAllViews()
                flSubsidykAd.addView(TTPreLoadCarrierExpressManager.getInstance().ttFrameLayout)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // With vedioCount 2, the loop calls setWaterTextviewLayout(1, 0) and then (2, 0). With 0 it
    // does nothing. The three buttons are hidden before this.
    override fun getFoodSubsidySuc(data: MealBean) {
        svWalk.setThreeBtnGone()
        curCoin = data.vedioCoin
        buttonCoin = data.buttonCoin
        isCanClickVedio = data.isCanClickVedio
        var vedioCount = data.vedioCount
        for (i in 0 until  vedioCount){
            svWalk.setWaterTextviewLayout(i+1, 0)
        }
        //是否显示视频免费领取蒙层
        if (data.isCanClickButton) {
            svWalk.setTvDrinkBtnEnable()
        } else {
            svWalk.setTvDrinkBtnNone()
        }
        //蒙层显示文字
        svWalk.setTvDrinkBtnText(data.buttonMsg)
    }

    // Running on every resume reloads meal data and the ad after returning from AwardActivity.
    override fun onResume() {
        super.onResume()
        initExpress()
        foodSubsidyPresenter.getMealMsg()
    }

}
