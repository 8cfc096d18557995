/*
 * Reports reading time to the server and fetches reading progress for a BookView, reading the
 * JsonObject payloads by field name. Both calls go through the AppHttpManager instance. Transport
 * errors get empty handlers, so the view hears nothing about them. A non-200 status shows the
 * server message as a toast. Each onNext returns early when isLinkView is true.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.google.gson.JsonObject
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.views.BookView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class BookPresenter : BasePresenter<BookView>() {
    /**
     * 阅读秒数
     */
    fun addReadSeconds(seconds: Int) {
        // The seconds count is the only body field, sent as given.
        val vo = HashMap<String, Any>()
        vo["seconds"] = seconds
        val instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.addReadSeconds(vo)
                ,object : BaseSubscriber<BaseResponse<JsonObject>>() {
            override fun onError(e: Throwable) {}

            override fun onCompleted() {}

            override fun onNext(baseResponse: BaseResponse<JsonObject>) {
                if (isLinkView) {
                    return
                }
                val code = baseResponse.status
                val data = baseResponse.data

                if (code != 200) {
                    view.showToast(baseResponse.message)
                } else {
                    if (data != null) {
                        // On status 200 the coin field of data is read as an int and passed to
                        // readSecondsSuc. The response therefore has to carry a numeric coin
                        // value.
                        var coin = data["coin"].asInt
                        view.readSecondsSuc(coin)
                    }
                }
            }
        })
    }
    /**
     * Takes no arguments and sends no body.
     */
    fun getReadInfo() {
        val instance = AppHttpManager.getInstance(loanApplication)
        instance.call(loanService.getReadInfo(), object : BaseSubscriber<BaseResponse<JsonObject>>() {
            override fun onError(e: Throwable) {}

            override fun onCompleted() {}

            override fun onNext(baseResponse: BaseResponse<JsonObject>) {
                if (isLinkView) {
                    return
                }
                val code = baseResponse.status
                val data = baseResponse.data
                if (code != 200) {
                    view.showToast(baseResponse.message)
                } else {
                    if (data != null) {
                        // Progress sits in a nested msg object inside data, not in data itself.
                        val msg = data.getAsJsonObject("msg")
                        // Passes needSecods, coin and completeSeconds to readInfo in that order.
                        // All three must be present and numeric in msg.
                        view.readInfo(msg["needSecods"].asInt,msg["coin"].asInt,msg["completeSeconds"].asInt)
                    }
                }
            }
        })

    }
}
