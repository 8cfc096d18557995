/*
 * One callback that reports reading rewards as three integers: coin, video and supr.
 */
package com.zalvebex.aiyuebao.mvp.views

interface RsNewsView : BaseView {
    /**
     * 获取阅读额信息
     */
    fun readSecondsSuc(coin: Int, video: Int, supr: Int)
}
