/*
 * Callbacks for merging accounts: an implementer gets the kept account's details or a failure,
 * then whether keeping that account succeeded or failed.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.AccountMsgBean

interface AccountMergeView:BaseView {
    /**
     * 获取账户信息成功
     */
    fun getKeepAccountMsgSuc(data: AccountMsgBean)
    /**
     * 获取账户信息失败
     */
    fun getKeepAccountMsgFail()
    /**
     * 保留账户成功
     */
    fun toKeepAccountSuc()
    /**
     * 保留账户失败
     */
    fun toKeepAccountFail()
}
