/*
 * Reading callbacks: one reports the coins earned for reading, the other passes the sumTime,
 * sumCoin and readTime values.
 */
package com.zalvebex.aiyuebao.mvp.views

interface BookView : BaseView {
    /**
     * 获取阅读额信息
     */
    fun readSecondsSuc(coin: Int)

    /**
     * 获取阅读信息
     */
    fun readInfo(
        sumTime: Int,
        sumCoin: Int,
        readTime: Int)
}
