/*
 * Loads the early-rise sign-in data and reports early-rise button clicks through AppHttpManager,
 * passing the results to a MorningClockView. Both calls skip all view work while isLinkView is
 * true.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.MorningClockBean
import com.zalvebex.aiyuebao.mvp.views.MorningClockView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class MorningClockPresenter : BasePresenter<MorningClockView>() {
    /**
     * Fetches the sign-in data with no request parameters. Status 200 passes the response data
     * straight to getUpEarlySignMsgSuc without a null check, and any other status shows the server
     * message.
     */
    fun getUpEarlySignMsg() {
        AppHttpManager
            .getInstance(loanApplication)
            .call(
                loanService.getUpEarlySignMsg(),
                object : BaseSubscriber<BaseResponse<MorningClockBean>>() {
                    override fun onCompleted() {
                        if (isLinkView) return
                        view.hideLoading()
                    }

                    // A network or request error hides the loading indicator and shows the error
                    // text.
                    override fun onError(e: Throwable) {
                        if (isLinkView) return
                        view.hideLoading()
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<MorningClockBean>) {
                        if (isLinkView) return
                        val code = baseResponse.getStatus()
                        var message = baseResponse.message

                        if (code != 200) {
                            view.showToast(message)
                        }else{
                            view.getUpEarlySignMsgSuc(baseResponse.data)
                        }
                    }
                }
            )
    }

    /**
     * Sends adSource as the only field. Neither onNext nor onCompleted looks at the reply, so only
     * an error in onError reaches the view, as a toast.
     */
    fun getUpEarlyClickButton(adSource:String){
        val vo = HashMap<String, Any>()
        vo["adSource"] = adSource
        AppHttpManager
            .getInstance(loanApplication)
            .call(
                loanService.getUpEarlyClickButton(vo),
                object : BaseSubscriber<BaseResponse<Any>>() {
                    // This call shows no loading indicator, so nothing needs to be hidden when it
                    // completes.
                    override fun onCompleted() {
                        if (isLinkView) return
                    }
                    override fun onError(e: Throwable) {
                        if (isLinkView) return
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<Any>) {
                        if (isLinkView) return
                    }
                }
            )
    }
}
