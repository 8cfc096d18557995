/*
 * Callbacks from WalkPresenter: the home-page WalkBean, and coins granted by a claim.
 */
package com.zalvebex.aiyuebao.mvp.views;

import com.zalvebex.aiyuebao.mvp.model.WalkBean;

public interface WalkView extends BaseView {

    //走路先机-获取首页相关数据
    void getWalkMsgSuc(WalkBean bean);

    void clickForWalkSuc(int coin);
}
