/*
 * Binds WeChat data to the signed-in account and loads the task data shown in settings, each
 * through one AppHttpManager call whose subscriber drives SettingsView. Both subscribers follow
 * the same shape: hide the loader on completion or error, toast the error message on failure, and
 * branch on the response status in onNext. A successful bind stores the returned UserBean through
 * UserManager before notifying the view, so later reads of the user info see the updated account.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean
import com.zalvebex.aiyuebao.mvp.model.UserBean
import com.zalvebex.aiyuebao.mvp.views.SettingsView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

/**
 *
 * 设置中心，编辑个人信息
 */
class SettingsPresenter : BasePresenter<SettingsView>() {


    /**
     * 编辑用户信息
     */
    fun editUserMsg(openId: String, wxInfo: String) {

        // Only wxInfo goes into the request body, tagged with the fixed type "OPENID"; openId is
        // not sent and is used only in the 612 branch below.
        val vo = java.util.HashMap<String, Any?>()
        vo["type"] = "OPENID"
        vo["value"] = wxInfo

        AppHttpManager.getInstance(loanApplication).call(
            loanService.bindingWechat(vo), object : BaseSubscriber<BaseResponse<UserBean>>() {
                override fun onCompleted() {

                    // Each callback checks isLinkView first; when it is true nothing reaches the
                    // view, not even hideLoading.
                    if (isLinkView)
                        return

                    view.hideLoading()
                }

                override fun onError(e: Throwable) {
                    if (isLinkView)
                        return

                    view.hideLoading()
                    view.showToast(e.message)
                }

                override fun onNext(baseResponse: BaseResponse<UserBean>) {
                    if (isLinkView)
                        return

                    val status = baseResponse.status
                    val msg = baseResponse.message
                    when (status) {
                        200 -> {
                            // A 200 with null data does nothing: no save, no success callback and
                            // no toast.
                            baseResponse.data?.let {
                                UserManager.getInstance().saveUserInfo(it)
                                view.editUserMsgSuc()
                            }
                        }
                        // On status 612 the stored mobile number, the caller's openId and the
                        // data's toKeepAnAccount value are passed to the view, which decides what
                        // to do with them.
                        612 -> {
                            view.mergeAccount(
                                UserManager.getInstance().mobile,
                                openId,
                                baseResponse.data?.toKeepAnAccount!!
                            )
                        }
                        else -> view.showToast(msg)
                    }
                }
            })
    }

    /**
     * 获取用户任务连接信息
     */
    fun getUserTaskMsg() {
        // Unlike editUserMsg, this method shows its own loader before the request; the callbacks
        // below hide it on completion or error.
        view.showLoading("加载中...")

        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.getDrawcashUserTaskMsg(),
                object : BaseSubscriber<BaseResponse<DrawcashBean>>() {

                    override fun onCompleted() {

                        if (isLinkView)
                            return

                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView)
                            return

                        view.hideLoading()
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<DrawcashBean>) {
                        if (isLinkView)
                            return

                        val code = baseResponse.status
                        val msg = baseResponse.message
                        // Only status 200 hands the DrawcashBean to the view; any other status
                        // shows the server message instead.
                        if (code == 200) {
                            view.getUserTaskMsgSuc(baseResponse.data!!)
                        } else {
                            view.showToast(msg)
                        }
                    }
                })
    }
}
