/*
 * Loads meal subsidy details for a FoodSubsidyView through the AppHttpManager instance. The
 * service's mealMsg request is read as a property rather than called as a method. Status 200
 * passes the MealBean to getFoodSubsidySuc, and any other status shows the server message. Loading
 * is hidden in both onCompleted and onError, and the error path also toasts its message. When
 * isLinkView is true every callback returns early.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.MealBean
import com.zalvebex.aiyuebao.mvp.views.FoodSubsidyView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class FoodSubsidyPresenter : BasePresenter<FoodSubsidyView>() {
    fun getMealMsg() {
        val instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.mealMsg
                ,object : BaseSubscriber<BaseResponse<MealBean>>() {
            override fun onCompleted() {
                if (isLinkView) {
                    return
                }
                view.hideLoading()

            }

            override fun onError(e: Throwable) {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
                view.showToast(e.message)
            }

            override fun onNext(baseResponse: BaseResponse<MealBean>) {
                if (isLinkView) {
                    return
                }
                val code = baseResponse.status
                val message = baseResponse.message
                if (code != 200) {
                    view.showToast(message)
                } else {
                    view.getFoodSubsidySuc(baseResponse.data)
                }
            }
        })
    }
}
