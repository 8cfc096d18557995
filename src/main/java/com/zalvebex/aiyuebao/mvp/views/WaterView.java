/*
 * Callbacks from WaterPresenter: the home-page WaterBean, and coins granted by a claim.
 */
package com.zalvebex.aiyuebao.mvp.views;

import com.zalvebex.aiyuebao.mvp.model.WaterBean;

public interface WaterView extends BaseView {

    //喝水先机-获取首页相关数据
    void getWaterMsgHomeSuc(WaterBean bean);

    void clickForWaterSuc(int coin);
}
