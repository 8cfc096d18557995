/*
 * Drives a FriendsView screen with several requests: the hall summary, two contribution leader
 * lists, today's gift list and a contribution cash-out. Each method issues one service call
 * through the AppHttpManager instance with a BaseSubscriber, and all five share the same callback
 * shape. onNext hides loading before it branches on status, and onCompleted and onError hide it
 * again. As a result, hideLoading can run twice for one request. Status 200 routes to the matching
 * Suc method, and any other status is toasted. Callbacks return at once while isLinkView is true.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.google.gson.JsonObject
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean
import com.zalvebex.aiyuebao.mvp.views.FriendsView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class FriendsPresenter : BasePresenter<FriendsView>() {

    /**
     * Unlike the other methods here, a non-200 status shows a fixed message rather than the
     * server's message.
     */
    fun getFriendHallMsg() {
        var instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.friendHallMsg()
                ,object : BaseSubscriber<BaseResponse<FriendHallMsgBean>>() {
            // onError only hides loading in every method of this class, so transport failures are
            // never toasted and no failure callback reaches the view.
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
                view.hideLoading()
                if (baseResponse.status != 200) {
                    view.showToast("网络出小差儿了")

                }else
                {
                    view.getFriendsHallMsgSuc(baseResponse.data)

                }
            }
        })

    }
    /**
     * The leaders and big-leaders requests share the FriendHallMsgBean payload type but use
     * separate service calls and separate view callbacks.
     */
    fun getContributionLeaders() {
        var instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.contributionLeaders()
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
                view.hideLoading()
                // For example, status 403 with message m toasts m and calls no Suc method, leaving
                // getContributionLeadersSuc unreached.
                if (baseResponse.status != 200) {
                    view.showToast(baseResponse.message)

                }else
                {
                    view.getContributionLeadersSuc(baseResponse.data)
                }
            }
        })

    }

    /**
     * Works like getContributionLeaders but calls contributionBigLeaders and reports through
     * getContributionBigLeadersSuc.
     */
    fun getContributionBigLeaders() {
        var instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.contributionBigLeaders()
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
                view.hideLoading()
                if (baseResponse.status != 200) {
                    view.showToast(baseResponse.message)

                }else
                {
                    view.getContributionBigLeadersSuc(baseResponse.data)
                }
            }
        })

    }
    /**
     * The service exposes this request as the property friendsGiveTodayList, so no call
     * parentheses follow it.
     */
    fun getFriendsGiveTodayList() {
        var instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.friendsGiveTodayList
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
                view.hideLoading()
                if (baseResponse.status != 200) {
                    view.showToast(baseResponse.message)

                }else
                {
                    view.getFriendsGiveTodayListSuc(baseResponse.data)
                }
            }
        })

    }
    /**
     * Triggers the contribution cash-out. The JsonObject payload is never read, and
     * getContributionOutToCashSuc takes no arguments, so only the status decides the outcome.
     */
    fun getContributionOutToCash() {
        var instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.contributionOutToCash()
                ,object : BaseSubscriber<BaseResponse<JsonObject>>() {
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

            override fun onNext(baseResponse: BaseResponse<JsonObject>) {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
                // A non-200 status, such as a refused cash-out, toasts the server message and
                // skips the success callback.
                if (baseResponse.status != 200) {
                    view.showToast(baseResponse.message)

                }else
                {
                    view.getContributionOutToCashSuc()
                }
            }
        })

    }
}
