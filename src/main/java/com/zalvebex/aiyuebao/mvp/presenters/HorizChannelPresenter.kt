/*
 * Loads small home video base data for HorizChannelView through a single request. Its callbacks
 * return early when isLinkView is true and otherwise report success, a server message or a
 * failure.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.MainVideoMsgBean
import com.zalvebex.aiyuebao.mvp.views.HorizChannelView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class HorizChannelPresenter : BasePresenter<HorizChannelView>() {


    /**
     * 获取首页小视频基础信息
     */
    fun getSmallHomeVedioBaseMsg() {
        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.getSmallHomeVedioBaseMsg(),
                object : BaseSubscriber<BaseResponse<MainVideoMsgBean?>>() {
                    override fun onCompleted() {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) {
                            return
                        }
                        // A transport error calls getHomeVedioMsgFail without a toast. A non-200
                        // status does the reverse: it shows the message as a toast and skips the
                        // fail callback.
                        view.getHomeVedioMsgFail()
                    }

                    override fun onNext(baseResponse: BaseResponse<MainVideoMsgBean?>) {
                        if (isLinkView) {
                            return
                        }
                        val code = baseResponse.status
                        val message = baseResponse.message
                        if (code != 200) {
                            view.showToast(message)
                        } else {
                            // On status 200 the data is passed on with !! and no null check, so
                            // getHomeVedioMsgSuc always receives a non-null bean.
                            val bean = baseResponse.data
                            view.getHomeVedioMsgSuc(bean!!)
                        }
                    }
                }
            )
    }
}
