package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.CpdBean
import com.zalvebex.aiyuebao.mvp.model.CpdModelBean
import com.zalvebex.aiyuebao.mvp.model.SydCpdListBean

/**
 * @desc: 任务页面View
 */
interface TaskView : BaseView {

    /**
     * 获取首页cpd任务成功
     */
    fun getCpdModelSuc(dataBean: CpdModelBean.DataBean)

    /**
     * 获取cpd任务失败
     */
    fun getCpdModelFail()

    /**
     * 获取视听Cpd信息成功
     */
    fun getCpdListModelSuc(dataBean: SydCpdListBean.DataBean)

    /**
     * 获取视听Cpd时间成功
     */
    fun getShCpdTimeSuc(data: CpdBean)


}
