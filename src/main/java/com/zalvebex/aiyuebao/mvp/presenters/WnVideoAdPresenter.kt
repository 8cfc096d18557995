/*
 * Sends a coin-award report for a video ad on the application's default scheduler, delivers the
 * reply on the main thread and discards it, as all three callbacks are empty.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import android.app.Activity
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.views.VideoAdManagerView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable
import rx.android.schedulers.AndroidSchedulers

class WnVideoAdPresenter : BasePresenter<VideoAdManagerView>() {
    fun reportAddCoinMsg(activity: Activity?,vo: HashMap<String, Any>) {
        if (activity == null) return
        // Each call rebinds loanApplication and loanService from the given activity. Without an
        // activity nothing is sent and the earlier subscription stays stored.
        this.loanApplication = activity.application as ZalvebexApplication
        this.loanService = this.loanApplication!!.loanService
        this.subscription = this.loanService!!.reportAddCoinMsg(vo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(this.loanApplication!!.defaultSubscribeScheduler())
                .subscribe(object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(response: BaseResponse<Any>) {
                    }
                })
    }

    /**
     * Call after reportAddCoinMsg: it drops both references and unsubscribes unless already
     * unsubscribed. Only the most recent subscription is held, so earlier reports started by
     * repeated calls are not cancelled here.
     */
    fun dispose(){
        loanService = null
        loanApplication = null
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
