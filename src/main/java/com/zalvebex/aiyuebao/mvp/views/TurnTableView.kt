/*
 * Callbacks for the spinning wheel: the wheel data, a claimed reward or a failure to claim it, and
 * the cash-out leaderboard as a list of strings.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.ClickTurnBean
import com.zalvebex.aiyuebao.mvp.model.TurnBean

import java.util.ArrayList

interface TurnTableView :BaseView{
    fun getTurnTableSuc(data: TurnBean)   //转盘信息
    fun clickForTurnSuc(data: ClickTurnBean)  //转盘奖励领取
    fun clickForTurnFail()
    fun cashoutLeadersSuc(data: ArrayList<String>)  //提现榜单

}
