/*
 * Fetches one page of feed data for KuYinYuePageView. getXfPageMsg sends targetid, page and size,
 * and the reply ends in getXfPageMsgSuc, getXfPageMsgFail or a toast.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.KylBean
import com.zalvebex.aiyuebao.mvp.views.KuYinYuePageView
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class KuYinYuePagePresenter : BasePresenter<KuYinYuePageView>() {

    /**
     * 获取信息流
     */
    fun getXfPageMsg(targetid: String, page: Int, pageCount: Int) {
        val vo = HashMap<String, Any?>()
        vo["targetid"] = targetid
        vo["page"] = page
        // The pageCount argument is sent under the key size, e.g. page 2 with pageCount 20 sends
        // page=2 and size=20. No paging math happens here, so the caller's page numbering passes
        // through unchanged.
        vo["size"] = pageCount


        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.getXfPageMsg(vo),
                object : BaseSubscriber<BaseResponse<KylBean?>>() {
                    // Nothing happens on completion, and there is no isLinkView check, so the view
                    // gets no signal when the call ends.
                    override fun onCompleted() {


                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) {
                            return
                        }
                        view.getXfPageMsgFail()

                    }

                    override fun onNext(baseResponse: BaseResponse<KylBean?>) {
                        if (isLinkView) {
                            return
                        }
                        val code = baseResponse.status
                        val message = baseResponse.message
                        // A non-200 status only shows the server message. getXfPageMsgFail is
                        // reached only from onError, so a paging view cannot use it to detect
                        // server-side failures.
                        if (code != 200) {
                            view.showToast(message)
                        } else {
                            val bean = baseResponse.data
                            view.getXfPageMsgSuc(bean!!)
                        }
                    }
                }
            )
    }


}
