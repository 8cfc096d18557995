/*
 * Asks the server which entries of an album are unlocked for a user and records new unlocks,
 * passing results to XmlyPlayView. Both requests send uid, category and album, and the push also
 * sends entry. Each reply is dropped when isLinkView() is true. Transport errors are swallowed, a
 * status other than 200 shows the server message as a toast, and success callbacks fire only when
 * the reply carries data.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.XmlyUnlockBean
import com.zalvebex.aiyuebao.mvp.views.XmlyPlayView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class XmlyPlayPresenter : BasePresenter<XmlyPlayView>() {
    /**
     * On a 200 with data, getList() of the reply goes to getXmlyUnlockMsgSuc; a 200 with a null
     * body gives the view no callback.
     */
    fun getXmlyUnlockMsg(uid : String,category : String,album : String){
        val vo = HashMap<String, Any>()
        vo["uid"] = uid
        vo["category"] = category
        vo["album"] = album
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.getXmlyUnlockMsg(vo), object : BaseSubscriber<BaseResponse<XmlyUnlockBean>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                    }
                    override fun onNext(response: BaseResponse<XmlyUnlockBean>) {
                        if (this@XmlyPlayPresenter.isLinkView()) return
                        val code = response.getStatus()
                        val xmlyUnlockBean = response.getData()
                        if (code != 200) {
                            this@XmlyPlayPresenter.getView().showToast(response.getMessage())
                        } else {
                            if (xmlyUnlockBean != null){
                                this@XmlyPlayPresenter.getView().getXmlyUnlockMsgSuc(xmlyUnlockBean.getList())
                            }
                        }
                    }
                })
    }

    /**
     * Reports one unlocked entry. pushXmlyUnlockMsgSuc takes no argument, so the reply body is
     * only checked for null. A 200 with a null body gets neither a toast nor the success callback.
     */
    fun pushXmlyUnlockMsg(uid : String,category : String,album : String,entry : String){
        val vo = HashMap<String, Any>()
        vo["uid"] = uid
        vo["category"] = category
        vo["album"] = album
        vo["entry"] = entry
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.pushXmlyUnlockMsg(vo), object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                    }
                    override fun onNext(response: BaseResponse<Any>) {
                        if (this@XmlyPlayPresenter.isLinkView()) return
                        val code = response.getStatus()
                        val unlockBean = response.getData()
                        if (code != 200) {
                            this@XmlyPlayPresenter.getView().showToast(response.getMessage())
                        } else {
                            if (unlockBean != null){
                                this@XmlyPlayPresenter.getView().pushXmlyUnlockMsgSuc()
                            }
                        }
                    }
                })
    }

}
