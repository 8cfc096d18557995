/*
 * Reports reading time for KylVideoView: addReadSeconds posts a seconds count and shows a toast
 * only when the server returns a non-200 status.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.google.gson.JsonObject
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.views.KylVideoView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class KylVideoPresenter : BasePresenter<KylVideoView>() {

    /**
     * 上报阅读时长
     */
    fun addReadSeconds(seconds: Int) {
        val vo = HashMap<String, Any?>()
        // The value is sent exactly as given, e.g. 30 is sent as seconds=30; no check is made for
        // zero or negative counts.
        vo["seconds"] = seconds


        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.addReadSeconds(vo),
                object : BaseSubscriber<BaseResponse<JsonObject?>>() {
                    override fun onCompleted() {


                    }

                    // Transport errors are dropped and success does not reach the view, so only a
                    // non-200 status is ever visible to the user.
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(baseResponse: BaseResponse<JsonObject?>) {
                        if (isLinkView) {
                            return
                        }
                        val code = baseResponse.status
                        val jsonObject = baseResponse.data
                        if (code != 200) {
                            view.showToast(baseResponse.message)
                        } else {
                            if (jsonObject != null) {
                                jsonObject["coin"].asInt
                            }

                        }
                    }
                }
            )
    }


}
