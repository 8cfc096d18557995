/*
 * Shows the step page. WalkPresenter fetches walk data on every resume and returns it through
 * getWalkMsgSuc, which draws the bubbles, progress and button state into the StepView. Taps from
 * the StepView come back through clickWater: they either claim step coins through the presenter,
 * with the result opening AwardActivity, or open AwardActivity directly for a bubble. Each tap
 * also preloads an express ad that initExpress places into flWalkAd on the next resume. The
 * presenter is attached in initViewsAndEvents and detached in onDestroy.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.express.TTPreLoadCarrierExpressManager
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.mvp.model.WalkBean
import com.zalvebex.aiyuebao.mvp.presenters.WalkPresenter
import com.zalvebex.aiyuebao.mvp.views.WalkView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.widgets.StepView

/**
 * @Description:步数页
 */
class WalkActivity : BaseActivity(), View.OnClickListener, WalkView, StepView.StepViewListener {

    /**
     * Bubble coin amount from the latest walk data; it is passed to AwardActivity when a bubble is
     * tapped.
     */
    private var curCoin = 0

    private val walkPresenter: WalkPresenter by lazy {
        WalkPresenter()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_walk
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        walkPresenter.attachView(this)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Both run on every resume, so returning from AwardActivity refreshes the ad slot and the
        // walk data.
        initExpress()
        walkPresenter.getWalkMsg()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses ?. so teardown skips the call if a view is not found.
        findViewById<StepView>(R.id.svWalk)?.destoryAnim()
        findViewById<FrameLayout>(R.id.flWalkAd)?.removeAllViews()
        walkPresenter.detachView()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivWalkBack).setOnClickListener(this)
        findViewById<StepView>(R.id.svWalk).setStepViewListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivWalkBack -> {
                this.finish()
            }
        }
    }

    /**
     * 获取step页详情接口成功回调
     */
    override fun getWalkMsgSuc(data: WalkBean) {
        findViewById<StepView>(R.id.svWalk).setThreeBtnGone()
        curCoin = data.bubbleCoin
        val bubbleCount = data.bubbleCount
        // Bubbles are numbered from 1, e.g. a bubbleCount of 3 lays out positions 1, 2 and 3, each
        // with a value of 0.
        for (i in 0 until bubbleCount) {
            findViewById<StepView>(R.id.svWalk).setWaterTextviewLayout(i + 1, 0)
        }
        //读取数据
        findViewById<StepView>(R.id.svWalk).setWaterMaxProgress(data.maxWalk)
        findViewById<StepView>(R.id.svWalk).setWaterProgress(data.walk, data.maxWalk)

        // The isWalk value picks between the enabled button state and the none state; the button
        // text is set in either case.
        if (data.isWalk) {
            findViewById<StepView>(R.id.svWalk).setTvDrinkBtnEnable()
        } else {
            findViewById<StepView>(R.id.svWalk).setTvDrinkBtnNone()
        }
        findViewById<StepView>(R.id.svWalk).setTvDrinkBtnText(data.walkText)
    }

    /**
     * 点击步数金币action接口
     */
    override fun clickForWalkSuc(walkCoin: Int) {
        // Opens the award screen with the coin amount returned by the claim and the carrier type
        // "WALK".
        val bundle = Bundle()
        bundle.putInt("main_cur_coin", walkCoin)
        bundle.putString("main_carrier_type", "WALK")
        readyGo(AwardActivity::class.java, bundle)
    }

    override fun clickWater(water: Int, waterCoin: String) {
        // A water value of 0 claims through the presenter, which replies through clickForWalkSuc;
        // any other value opens the award screen directly with curCoin and type "WALK_BUBBLE".
        if (water == 0) {
            walkPresenter.clickForWalk()
        } else {
            val bundle = Bundle()
            bundle.putInt("main_cur_coin", curCoin)
            bundle.putString("main_carrier_type", "WALK_BUBBLE")
            readyGo(AwardActivity::class.java, bundle)
        }
        // Runs after either branch, preloading the next express ad so initExpress can show it when
        // this page resumes.
        TTPreLoadCarrierExpressManager.getInstance()
            .loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_WALK)
    }


    private fun initExpress() {
        try {
            // Moves the preloaded ad layout into flWalkAd after clearing the old views; any
            // exception, such as addView rejecting a view that already has a parent, is printed
            // and the slot is left as it is.
            if (TTPreLoadCarrierExpressManager.getInstance().ttFrameLayout != null) {
                if (findViewById<FrameLayout>(R.id.flWalkAd) != null) {
                    findViewById<FrameLayout>(R.id.flWalkAd).removeAllViews()
                    findViewById<FrameLayout>(R.id.flWalkAd).addView(
                        TTPreLoadCarrierExpressManager.getInstance().ttFrameLayout
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
