package com.zalvebex.aiyuebao.mvp.views;

import com.zalvebex.aiyuebao.mvp.model.DrawcashBean;

/**
 * Screen contract for the cash-withdrawal page. Presenters report each request's outcome through
 * these callbacks.
 */
public interface DrawcashView extends BaseView {

    /**
     * 提现页面数据
     * @param usersBean
     */
    void getUserTaskMsgSuc(DrawcashBean usersBean);

    /**
     * 判断京东新用户 成功
     * @param isNew
     * @param uId
     */
    void checkJDNewUsersSuc(boolean isNew,String uId);
    /**
     * 判断京东新用户 失败
     */
    void checkJDNewUsersFail();

    /**
     * 绑定用户账户（合并接口）
     * @param openid
     * @param nickname
     * @param headimgurl
     */
    void mergeAccount(String openid, String nickname,String headimgurl);

    /**
     * 获取京东商品链接成功
     *
     * @param jdUrl
     */
    void getCommonJdUrlSuc(String jdUrl);

    /**
     * 修改用户信息成功
     *
     */
    void editUserMsgSuc();
}
