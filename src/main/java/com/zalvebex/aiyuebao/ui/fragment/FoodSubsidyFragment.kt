/*
 * Shows meal subsidy state in the svWalk widget and opens the award screen when the widget reports
 * a click. The presenter is attached when the views are set up, asked for meal data on every
 * resume, and detached in onDestroy. Its success callback stores the two coin amounts and the
 * video flag in fields that clickWater later reads, so before the first success those are 0 and
 * false.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.os.Bundle

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.MealBean
import com.zalvebex.aiyuebao.mvp.presenters.FoodSubsidyPresenter
import com.zalvebex.aiyuebao.mvp.views.FoodSubsidyView
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.ui.widgets.MealView
import com.zalvebex.aiyuebao.ui.widgets.StepView

import kotlinx.android.synthetic.main.fragment_food_subsidy.view.*

class FoodSubsidyFragment : BaseFragment(),
    FoodSubsidyView, StepView.StepViewListener, MealView.MealViewListener {
    private var curCoin = 0
    private var buttonCoin = 0
    private val foodSubsidyPresenter by lazy {
        FoodSubsidyPresenter()
    }

    override fun getContentViewLayoutID(): Int = R.layout.fragment_food_subsidy


    override fun initViewsAndEvents() {
        foodSubsidyPresenter.attachView(this)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        foodSubsidyPresenter.getMealMsg()
    }

    override fun onDestroyView() {
        // Stops the widget animation before super tears the view down; the safe call skips this
        // when no view exists.
        view?.svWalk?.destoryAnim()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        foodSubsidyPresenter.detachView()
    }

    private fun initListener() {
        requireView().svWalk.mealViewListener = this
    }

    // A water of 0 sends buttonCoin with type EATMEAL. Any other value sends curCoin as
    // EATMEAL_SUBSIDY and cancels that water's animation when video is allowed, and otherwise
    // sends only the type EATMEAL_SUBSIDY_NOT. For example, after a success with buttonCoin 20, a
    // water of 0 passes 20.
    override fun clickWater(water: Int, waterCoin: String) {
        if (water == 0) {
            val bundle = Bundle()
            bundle.putInt("main_cur_coin", buttonCoin)
            bundle.putString("main_carrier_type", "EATMEAL")
            readyGo(AwardActivity::class.java, bundle)
        } else {
            if (isCanClickVideo) {
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", curCoin)
                bundle.putString("main_carrier_type", "EATMEAL_SUBSIDY")
                readyGo(AwardActivity::class.java, bundle)
                requireView().svWalk.setCancelAnim(water)
            } else {
                val bundle = Bundle()
                bundle.putString("main_carrier_type", "EATMEAL_SUBSIDY_NOT")
                readyGo(AwardActivity::class.java, bundle)
            }
        }

    }

    private var isCanClickVideo = false

    private fun initExpress() {


    }

    override fun getFoodSubsidySuc(data: MealBean) {
        requireView().svWalk.setThreeBtnGone()
        curCoin = data.vedioCoin
        buttonCoin = data.buttonCoin
        isCanClickVideo = data.isCanClickVedio
        if (data.vedioCount > 0) {
            // Marks each counted video: a vedioCount of 3 calls setWaterTextviewLayout with 1, 2
            // and 3.
            for (i in 0 until data.vedioCount) {

                requireView().svWalk.setWaterTextviewLayout(i + 1, 0)
            }
        }

        if (data.isCanClickButton) {
            requireView().svWalk.setTvDrinkBtnEnable()
        } else {
            requireView().svWalk.setTvDrinkBtnNone()
        }
        requireView().svWalk.setTvDrinkBtnText(data.buttonMsg)

    }


}
