/*
 * Fetches task state and CPD data for the task screen and posts to caller-given URLs, mixing calls
 * to loanService with calls through CpdService. getShCpdTime asks the app server for the task
 * state. cmtImp posts to a URL and only logs the reply. getCpdDetail and getCpdListDetail send a
 * URL and body built by CpdManager, re-parse the raw JsonObject with Gson into CpdModelBean or
 * SydCpdListBean, and accept it only when code is 0 and data is present. AppHttpManager runs every
 * request, and most callbacks check isLinkView before touching TaskView.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvebex.aiyuebao.BuildConfig
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.CpdManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.CpdBean
import com.zalvebex.aiyuebao.mvp.model.CpdModelBean
import com.zalvebex.aiyuebao.mvp.model.SydCpdListBean
import com.zalvebex.aiyuebao.mvp.views.TaskView
import com.zalvebex.aiyuebao.net.CpdService
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable
import com.zalvebex.library.utils.json.JsonUtil

class TaskPresenter : BasePresenter<TaskView>() {

    /**
     * 获取任务状态
     */
    fun getShCpdTime() {

        val vo: MutableMap<String, Any> = HashMap()
        // The flag is true exactly when DeviceInfo yields a null or empty IMEI, since
        // TextUtils.isEmpty treats both the same.
        vo["isAndroid10"] = TextUtils.isEmpty(
            DeviceInfo.getInstance().imei
        )
        // This loader is hidden only in onError or in the non-success case of onNext; onCompleted
        // leaves it alone.
        view.showLoading("加载中...")

        AppHttpManager.getInstance(loanApplication)
            .call(loanService.getShCpdTime(vo),
                object : BaseSubscriber<BaseResponse<CpdBean>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        if (isLinkView)
                            return

                        view.hideLoading()
                    }

                    override fun onNext(baseResponse: BaseResponse<CpdBean>) {
                        if (isLinkView)
                            return

                        if (baseResponse.status != 200 || baseResponse.data == null) view.hideLoading()
                        // Only status 200 with data reaches the view, which hides the loader
                        // itself. Every other status, and a 200 without data, only hides it.
                        when (baseResponse.status) {
                            200 -> {
                                if (baseResponse.data != null) {
                                    view.getShCpdTimeSuc(baseResponse.data!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * CPD成功提交
     */
    fun cmtImp(url: String) {
        // The full URL comes from the caller and goes straight to CpdService, not through
        // loanService.
        AppHttpManager.getInstance(loanApplication)
            .call(CpdService.Factory.getInstance().cmtImp(url),
                object : BaseSubscriber<JsonObject>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        if (isLinkView)
                            return

                        // Failures here are only logged; the view is never told.
                        e.printStackTrace()
                        LogUtil.d(
                            "TaskPresenter",
                            "onError->$Unit"
                        )
                    }

                    override fun onNext(baseResponse: JsonObject) {
                        if (isLinkView)
                            return

                        // The reply body is logged only in debug builds, and nothing else is done
                        // with it.
                        if (BuildConfig.DEBUG)
                            LogUtil.d(
                                "TaskPresenter",
                                "onNext->$url   JsonUtil:${JsonUtil.toJson(baseResponse)}"
                            )
                    }
                })
    }

    /**
     * 获取带参考的信息
     */
    fun getCpdDetail(ip: String) {
        // CpdManager builds both the URL and the request body from the given IP; this method only
        // sends them and reads the reply.
        val responseCall = CpdService.Factory.getInstance()
            .getAdVedio(CpdManager.getCpdUrl(), CpdManager.getCpdBody(ip))
        AppHttpManager.getInstance(loanApplication).call(responseCall, object : BaseSubscriber<JsonObject>(){
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                // A transport failure reaches the same getCpdModelFail callback as a reply whose
                // code is not 0 or whose data is missing, so the view cannot tell the two apart.
                view.getCpdModelFail()
            }

            override fun onNext(t: JsonObject?) {
                if (isLinkView)
                    return

                // The JsonObject is turned back into a string and parsed with a new Gson into
                // CpdModelBean. For example {"code":0,"data":{...}} reaches getCpdModelSuc, while
                // {"code":1} or code 0 without data goes to getCpdModelFail.
                val response = Gson().fromJson(t.toString(), CpdModelBean::class.java)
                if (response.code == 0 && response.data != null) {
                    response.data?.let {
                        view.getCpdModelSuc(it)
                    }
                } else {
                    view.getCpdModelFail()
                }
            }
        })
    }

    /**
     * 获取list带参考的信息
     */
    fun getCpdListDetail(ip: String, number:Int) {
        // Same flow as getCpdDetail, but with the list URL and a body that CpdManager builds from
        // both the IP and number.
        val responseCall = CpdService.Factory.getInstance()
            .getAdVedio(CpdManager.getCpdLisrUrl(), CpdManager.getCpdListBody(ip, number))
        AppHttpManager.getInstance(loanApplication).call(responseCall, object : BaseSubscriber<JsonObject>(){
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                // The list request reuses getCpdModelFail, so the view gets one failure callback
                // for single and list requests alike.
                view.getCpdModelFail()
            }

            override fun onNext(t: JsonObject?) {
                if (isLinkView)
                    return

                // Accepted under the same rule as the single request: code 0 with non-null data
                // goes to getCpdListModelSuc, anything else to getCpdModelFail.
                val response = Gson().fromJson(t.toString(), SydCpdListBean::class.java)
                if (response.code == 0 && response.data != null) {
                    response.data?.let {
                        view.getCpdListModelSuc(it)
                    }
                } else {
                    view.getCpdModelFail()
                }
            }
        })
    }
}
