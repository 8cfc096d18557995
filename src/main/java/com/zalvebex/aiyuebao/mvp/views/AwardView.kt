/*
 * A single callback for reward data: a coin amount, a risk flag, and a flag and coin amount for a
 * higher reward.
 */
package com.zalvebex.aiyuebao.mvp.views

interface AwardView : BaseView {
    /**
     * 获取领取奖励信息成功
     */
    fun getUserTaskMsgSuc(coin:Int,riskFlag: Boolean,showHigh: Boolean,highCoin: Int)
}
