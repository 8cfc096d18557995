/*
 * Picks one of three ad loaders at random, weighted by the values given to init, and gathers its
 * express ad into one shared FrameLayout. loadADFrameLayout clears the container, draws a source
 * through getRandomWeight and starts that loader. The loaders answer through the three callbacks
 * implemented here, and callers read the result from getADFrameLayout.
 */
package com.zalvebex.aiyuebao.ad.express

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.mvp.model.WeightBean
import com.zalvebex.aiyuebao.utils.LogUtil
import java.util.Random

object PreLoadExpressManager : TTADLoadSuccessListener,YLHADLoadSuccessListener,KSADLoadSuccessListener {

    /**
     * Only weights above zero enter the draw; zero or a negative value leaves that source out.
     */
    private var csjWeight = 0//穿山甲权重值
    private var ylhWeight = 0//优量汇权重值
    private var ksWeight = 0//快手权重值
    private val TAG = PreLoadExpressManager::class.java.simpleName
    private var weightList: MutableList<WeightBean> = mutableListOf()

    /**
     * onTTAdLoadSuc can swap this for another container, so a reference taken earlier may go
     * stale.
     */
    @Volatile
    private var mAdFrameLayout: FrameLayout? = FrameLayout(ZalvebexApplication.getContext())

    /**
     * Runs on first access and registers this object with all three loaders before any load
     * starts.
     */
    init {
        YlhPreLoadExpressManager.setListener(this)
        TTPreLoadExpressManager.getInstance().setListener(this)
        KsPreLoadExpressManager.setListener(this)
    }

    fun init(csjWeight: Int, ylhWeight: Int,ksWeight: Int) {
        this.csjWeight = csjWeight
        this.ylhWeight = ylhWeight
        this.ksWeight = ksWeight
    }


    fun loadADFrameLayout() {
        mAdFrameLayout?.removeAllViews()
        val type = getRandomWeight()
        // The empty string from getRandomWeight falls into the else branch, so with no positive
        // weight the TT loader still runs.
        when (type) {
            "YLH_EXPRESS_AD" -> {//加载优量汇
                YlhPreLoadExpressManager.loadYlhFrameLayout()
            }
            "KS_EXPRESS_AD" -> {//加载快手
                KsPreLoadExpressManager.loadKsFrameLayout(mAdFrameLayout as ViewGroup)
            }
            else -> {//加载穿山甲
                TTPreLoadExpressManager.getInstance().loadTtFrameLayout(mAdFrameLayout)
            }
        }
    }

    /**
     * Example: csj 2, ylh 3, ks 0 give a sum of 5 and a draw of 1..5; draws 1-2 end on the CSJ
     * entry, and draws 3-5 end on YLH.
     */
    private fun getRandomWeight(): String {
        weightList.clear()
        var weightSum = 0
        if (csjWeight > 0) {
            val csjWeightBean = WeightBean(csjWeight, "CSJ_EXPRESS_AD")
            weightList.add(csjWeightBean)
            weightSum += csjWeight
            LogUtil.d(TAG, "EXPRESS权重值：csjWeight:$csjWeight")
        }
        if (ylhWeight > 0) {
            val ylhWeightBean = WeightBean(ylhWeight, "YLH_EXPRESS_AD")
            weightList.add(ylhWeightBean)
            weightSum += ylhWeight
            LogUtil.d(TAG, "EXPRESS权重值：ylhWeight:$ylhWeight")
        }
        if (ksWeight > 0) {
            val ksWeightBean = WeightBean(ksWeight, "KS_EXPRESS_AD")
            weightList.add(ksWeightBean)
            weightSum += ksWeight
            LogUtil.d(TAG, "EXPRESS权重值：ksWeight:$ksWeight")
        }
        if (weightList.size > 0 && weightSum > 0) {
            /**
             * 根据权重想加的和，计算随机数
             */
            LogUtil.d(TAG, "1、权重总值EXPRESS：$weightSum")
            val r = Random()
            // The +1 moves nextInt's 0..sum-1 range to 1..sum, so each draw lands on exactly one
            // entry.
            var randomNumber = r.nextInt(weightSum) + 1
            LogUtil.d(TAG, "2、权重随机值EXPRESS：$randomNumber")
            for (weightBean in weightList) {
                randomNumber -= weightBean.weight
                if (randomNumber <= 0) {
                    LogUtil.d(TAG, "3、权重结果EXPRESS：${weightBean.type}")
                    return weightBean.type
                }
            }
        }
        return ""
    }


    fun getADFrameLayout(): FrameLayout? {

        return mAdFrameLayout
    }

    fun onDestroy() {
        TTPreLoadExpressManager.getInstance().onDestroy()
        YlhPreLoadExpressManager.onDestroy()
        KsPreLoadExpressManager.onDestroy()
    }

    /**
     * Replaces the container rather than adding to it, so later YLH or KS views go into this new
     * one.
     */
    override fun onTTAdLoadSuc(adFrameLayout: FrameLayout?) {
        mAdFrameLayout =  adFrameLayout
    }

    override fun onYlhAdLoadSuc(view: View?) {
        mAdFrameLayout?.addView(view)
    }

    override fun onKSAdLoadSuc(view: View?) {
        mAdFrameLayout?.addView(view)
    }

}
