/*
 * One callback that delivers the MorningClockBean with the early-rise check-in data.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.MorningClockBean

interface MorningClockView :BaseView{
    /**
     * 获取早起打卡信息成功
     */
    fun getUpEarlySignMsgSuc(data : MorningClockBean)
}
