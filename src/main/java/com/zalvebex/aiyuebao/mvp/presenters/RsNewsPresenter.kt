/*
 * Reports the seconds spent reading an article and passes the three values from the reply to
 * RsNewsView. addNewsSeconds sends a one-key map through AppHttpManager. Its subscriber reads the
 * nested "msg" object only on status 200 with data. Other statuses show the server message, and
 * errors and completion are ignored.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.google.gson.JsonObject
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.views.RsNewsView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

/**
 *
 * 新闻
 */
class RsNewsPresenter : BasePresenter<RsNewsView>() {

    /**
     * 提交文章的阅读时间
     */
    fun addNewsSeconds(seconds: Int) {

        val vo = HashMap<String, Any?>()
        // The seconds value is sent unchanged under "time"; zero or negative values are not
        // filtered here.
        vo["time"] = seconds

        AppHttpManager.getInstance(loanApplication).call(loanService.addNewsSeconds(vo),
            object : BaseSubscriber<BaseResponse<JsonObject>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(baseResponse: BaseResponse<JsonObject>) {
                    // Every view call below sits behind this check, so when isLinkView is true the
                    // reply is dropped.
                    if (isLinkView)
                        return

                    val code = baseResponse.status
                    val objData = baseResponse.data
                    if (code == 200) {
                        if (objData != null) {
                            // The three ints are read from "msg" and passed positionally to
                            // readSecondsSuc, so this order must match that method's parameters.
                            val objCoin = objData.getAsJsonObject("msg")

                            view.readSecondsSuc(
                                objCoin.get("xinwenCoin").asInt,
                                objCoin.get("xinwenDoubleCoin").asInt,
                                objCoin.get("xinwenSupr").asInt
                            )
                        }
                    } else {
                        view.showToast(baseResponse.message)
                    }
                }
            })
    }
}
