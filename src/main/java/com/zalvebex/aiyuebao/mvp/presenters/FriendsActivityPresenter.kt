/*
 * Fetches the direct and the indirect friend list for a FriendsActivityView. Each list has its own
 * service call through the AppHttpManager instance, and both share the FriendHallMsgBean payload
 * type. The two methods keep no shared state, so they can be called in any order, and their
 * results reach separate view methods. Loading is hidden only in onError and onCompleted, and
 * transport errors are not toasted. When isLinkView is true every callback leaves the view
 * untouched.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean
import com.zalvebex.aiyuebao.mvp.views.FriendsActivityView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class FriendsActivityPresenter : BasePresenter<FriendsActivityView>() {

    fun getDirectFriends() {
        var instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.directFriends()
                ,object : BaseSubscriber<BaseResponse<FriendHallMsgBean>>() {
            override fun onError(e: Throwable) {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
            }

            override fun onCompleted() {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
            }

            override fun onNext(baseResponse: BaseResponse<FriendHallMsgBean>) {
                if (isLinkView) {
                    return
                }
                // Any non-200 status shows the same fixed message instead of the server's message.
                // No failure method exists for this call, so the toast is the only sign of
                // failure.
                if (baseResponse.status != 200) {
                    view.showToast("网络出小差儿了")

                }else
                {
                    view.onDirectFriendsSuc(baseResponse.data)
                }
            }
        })

    }



    /**
     * Mirrors getDirectFriends but calls indirectFriends and reports through onIndirectFriendsSuc.
     */
    fun getIndirectFriends() {
        var instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.indirectFriends()
                ,object : BaseSubscriber<BaseResponse<FriendHallMsgBean>>() {
            override fun onError(e: Throwable) {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
            }

            override fun onCompleted() {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
            }

            override fun onNext(baseResponse: BaseResponse<FriendHallMsgBean>) {
                if (isLinkView) {
                    return
                }
                // As with direct friends, a non-200 status gives only the fixed toast and no view
                // callback.
                if (baseResponse.status != 200) {
                    view.showToast("网络出小差儿了")

                }else
                {
                    view.onIndirectFriendsSuc(baseResponse.data)


                }
            }
        })
    }


}
