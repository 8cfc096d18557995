/*
 * Submits a feedback entry, made of a type and free text, for a FeedbackView and reports the
 * outcome. The call runs through the AppHttpManager instance. A non-200 status shows the server
 * message. Status 200 calls feedbackSuc, and the MorningClockBean payload is left unread. Each
 * callback skips the view when isLinkView is true.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.MorningClockBean
import com.zalvebex.aiyuebao.mvp.views.FeedbackView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class FeedbackPresenter : BasePresenter<FeedbackView>() {
    fun feedback(type: String, content: String) {
        val vo = HashMap<String, Any>()
        vo["type"] = type
        vo["content"] = content
        val instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.feedback(vo),object : BaseSubscriber<BaseResponse<MorningClockBean>>() {
            override fun onCompleted() {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
            }

            // Loading is hidden here as well as in onCompleted, so the indicator is cleared
            // whichever callback ends the call. This path also toasts the error message.
            override fun onError(e: Throwable) {
                if (isLinkView) {
                    return
                }
                view.hideLoading()
                view.showToast(e.message)
            }

            override fun onNext(baseResponse: BaseResponse<MorningClockBean>) {
                if (isLinkView) {
                    return
                }
                val code = baseResponse.status
                val message = baseResponse.message
                if (code != 200) {
                    view.showToast(message)
                } else {
                    view.feedbackSuc()
                }
            }
        })
    }
}
