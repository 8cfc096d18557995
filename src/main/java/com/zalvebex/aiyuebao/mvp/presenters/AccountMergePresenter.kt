/*
 * Wraps two account-merge requests for an AccountMergeView. The first fetches details of the
 * account tied to a keep key, and the second submits the choice of which account to keep. Each
 * method builds a HashMap body and hands the service call plus a BaseSubscriber to the
 * AppHttpManager instance. Every callback first checks isLinkView and returns without touching the
 * view when it is true. A response succeeds only when its status equals 200. Any other status
 * shows the server message as a toast and calls the matching Fail method.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.AccountMsgBean
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.UserBean
import com.zalvebex.aiyuebao.mvp.views.AccountMergeView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class AccountMergePresenter : BasePresenter<AccountMergeView>() {
    /**
     * Sends keepOneAccountKey as the only body field. On status 200 the AccountMsgBean from data
     * goes straight to getKeepAccountMsgSuc without a null check. For example, status 500 with
     * message m toasts m and calls getKeepAccountMsgFail.
     */
    fun getKeepAccountMsg(keepOneAccountKey: String) {
        val vo = HashMap<String, Any>()
        vo["keepOneAccountKey"] = keepOneAccountKey
        val instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.getKeepAccountMsg(vo),object : BaseSubscriber<BaseResponse<AccountMsgBean>>() {
            // Transport errors are reported to the view through getKeepAccountMsgFail.
            override fun onError(e: Throwable) {
                if (isLinkView) {
                    return
                }
                view.showToast(e.message)
                view.getKeepAccountMsgFail()
            }

            override fun onCompleted() {}

            override fun onNext(baseResponse: BaseResponse<AccountMsgBean>) {
                if (isLinkView) {
                    return
                }
                val code = baseResponse.status
                val message = baseResponse.message
                if (code != 200) {
                    view.showToast(message)
                    view.getKeepAccountMsgFail()
                } else {
                    view.getKeepAccountMsgSuc(baseResponse.data)
                }
            }
        })
    }

    fun toKeepAccount(toDoKey: String, saveType: Int) {
        val vo = HashMap<String, Any>()
        vo["toDoKey"] = toDoKey
        vo["saveType"] = saveType
        val instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.toKeepAccount(vo),object : BaseSubscriber<BaseResponse<UserBean>>() {
            override fun onError(e: Throwable) {
                if (isLinkView) {
                    return
                }
                view.showToast(e.message)
                view.toKeepAccountFail()
            }

            override fun onCompleted() {}

            override fun onNext(baseResponse: BaseResponse<UserBean>) {
                if (isLinkView) {
                    return
                }
                val code = baseResponse.status
                val message = baseResponse.message
                if (code != 200) {
                    view.showToast(message)
                    view.toKeepAccountFail()
                } else {
                    // A 200 response is acted on only when data is non-null. The UserBean is
                    // stored through UserManager before toKeepAccountSuc, so the view already sees
                    // the saved user. A 200 with null data calls neither the success nor the fail
                    // method.
                    if (baseResponse.data != null) {
                        UserManager.getInstance().saveUserInfo(baseResponse.data)
                        view.toKeepAccountSuc()
                    }
                }
            }
        })
    }
}
