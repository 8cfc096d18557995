/*
 * Drives the home screen's startup requests: a visitor login, device terminal reports, ad code
 * lists, hall base data and home video data. Each one goes out through AppHttpManager with the
 * loanService from BasePresenter. Replies come back through BaseSubscriber callbacks, which return
 * early whenever isLinkView is true and otherwise pass data or messages to the HomeView.
 * userLogin, saveTerminalInfo and getHallBaseMsg form a chain: a 200 login stores the user and
 * sends the terminal report, and a 200 terminal report then loads hall data. getNetWorkIp stands
 * apart and only fills a cached value in SPUtil storage.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import android.text.TextUtils
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.ad.code.CsjCode
import com.zalvebex.aiyuebao.ad.code.YlhCode
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.ShumeiManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.CodeBean
import com.zalvebex.aiyuebao.mvp.model.MainVideoMsgBean
import com.zalvebex.aiyuebao.mvp.model.UserBean
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean
import com.zalvebex.aiyuebao.mvp.views.HomeView
import com.zalvebex.aiyuebao.utils.DeviceUuidFactory
import com.zalvebex.aiyuebao.utils.IPUtil
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.SPUtil
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

/**
 * The class declares no fields of its own, so each call starts a fresh request, and calling a
 * method twice sends two requests.
 */
class HomePresenter : BasePresenter<HomeView>() {
    /**
     * 保存终端信息
     */
    fun comSaveTerminalInfo() {
        // Sends device identifiers with no login step. Unlike saveTerminalInfo, the oaid key is
        // always present here, even when ZalvebexApplication.OAID is empty, and no shumeiId is sent.
        val vo = HashMap<String, Any?>()

        val device = DeviceInfo.getInstance()

        val mac = device.macAddress

        // Colons are stripped for the mac key while mac1 keeps the raw form, e.g.
        // aa:bb:cc:dd:ee:ff is sent as aabbccddeeff and as aa:bb:cc:dd:ee:ff.
        val newmac = mac.replace(":", "")

        vo["mac"] = newmac
        vo["mac1"] = mac
        vo["androidid"] = device.getAndroidId(null)
        vo["imei"] = device.imei
        vo["oaid"] = ZalvebexApplication.OAID
        vo["os"] = "android"
        vo["model"] = device.newModel
        // A new DeviceUuidFactory is built on every call; saveTerminalInfo and userLogin read the
        // uuid the same way.
        vo["uuid"] = DeviceUuidFactory().deviceUuid
        vo["osversion"] = device.osVersion
        vo["appversion"] = device.versionName


        // The reply is not passed to the view on any path; the callbacks only check isLinkView.
        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.comSaveTerminalInfo(vo),
                object : BaseSubscriber<BaseResponse<Any?>>() {
                    override fun onCompleted() {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onNext(baseResponse: BaseResponse<Any?>) {
                        if (isLinkView) {
                            return
                        }
                        baseResponse.status
                    }
                }
            )
    }

    /**
     * 广告调用信息
     */
    val adcodesInOpenApp: Unit
        get() {
            // This getter has a side effect: every read of adcodesInOpenApp sends a new request,
            // and the Unit value it returns carries nothing.
            AppHttpManager.getInstance(loanApplication)
                .call(
                    loanService.getAdcodesInOpenApp(),
                    object : BaseSubscriber<BaseResponse<CodeBean?>>() {
                        override fun onCompleted() {
                            if (isLinkView) {
                                return
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (isLinkView) {
                                return
                            }
                        }

                        override fun onNext(baseResponse: BaseResponse<CodeBean?>) {
                            if (isLinkView) {
                                return
                            }
                            // Only status 200 loads ad codes, with the csjArr list going to
                            // CsjCode and the ylhArr list going to YlhCode. Any other status, or a
                            // transport error, leaves whatever those two objects already hold
                            // unchanged.
                            if (baseResponse.status == 200) {
                                val codeBean = baseResponse.data
                                CsjCode.initListCode(codeBean!!.csjArr)
                                YlhCode.initListCode(codeBean.ylhArr)
                            }
                        }
                    }
                )
        }

    /**
     * 获取基础信息
     */
    fun getHallBaseMsg() {
            // saveTerminalInfo calls this too.
            AppHttpManager.getInstance(loanApplication)
                .call(
                    loanService.getHallBaseMsg(),
                    object : BaseSubscriber<BaseResponse<UserTaskMsgBean?>>() {
                        override fun onCompleted() {
                            if (isLinkView) {
                                return
                            }
                            // hideLoading runs both here and in onError, so loading ends on both
                            // paths. A 200 reply with null data ends loading without calling
                            // getHallBaseMsgSuc.
                            this@HomePresenter.view.hideLoading()
                        }

                        override fun onError(e: Throwable) {
                            if (isLinkView) {
                                return
                            }
                            // On a transport error the view gets three calls in this order: hide
                            // loading, show the error message as a toast, then getHallBaseMsgFail.
                            this@HomePresenter.view.hideLoading()
                            this@HomePresenter.view.showToast(e.message)
                            this@HomePresenter.view.getHallBaseMsgFail()
                        }

                        override fun onNext(baseResponse: BaseResponse<UserTaskMsgBean?>) {
                            if (isLinkView) {
                                return
                            }
                            val code = baseResponse.status
                            val message = baseResponse.message
                            // A non-200 status shows the server message but does not call
                            // getHallBaseMsgFail, so the fail callback is reached only through
                            // onError.
                            if (code != 200) {
                                this@HomePresenter.view.showToast(message)
                            } else {
                                val bean = baseResponse.data
                                if (bean != null) {
                                    this@HomePresenter.view.getHallBaseMsgSuc(bean)
                                }
                            }
                        }
                    }
                )
        }

    /**
     * 首页视频信息
     */
    fun getHomeVedioMsg() {
            // Transport errors are dropped without telling the view.
            AppHttpManager.getInstance(loanApplication)
                .call(
                    loanService.getHomeVedioMsg(),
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
                        }

                        override fun onNext(baseResponse: BaseResponse<MainVideoMsgBean?>) {
                            if (isLinkView) {
                                return
                            }
                            val code = baseResponse.status
                            val message = baseResponse.message
                            // This follows the same pattern as getHallBaseMsg: a non-200 status
                            // shows the message, a 200 reply with data calls getHomeVedioMsgSuc,
                            // and a 200 reply with null data does nothing.
                            if (code != 200) {
                                this@HomePresenter.view.showToast(message)
                            } else {
                                val bean = baseResponse.data
                                if (bean != null) {
                                    this@HomePresenter.view.getHomeVedioMsgSuc(bean)
                                }
                            }
                        }
                    }
                )
        }


    // 游客登录，成功后保存终端信息
    fun userLogin() {
        // The login body carries the shumei device id and the device uuid as text. The same uuid
        // also fills the uuid key of both terminal reports.
        val vo = HashMap<String, Any?>()
        vo["shumeiId"] = ShumeiManager.getInstance().shumeiDeviceId
        vo["device"] = DeviceUuidFactory().deviceUuid.toString()

        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.visitorlogin(vo),
                object : BaseSubscriber<BaseResponse<UserBean?>>() {
                    // onCompleted and onError are empty and have no isLinkView check. A failed
                    // login therefore shows nothing, and neither the terminal report nor the hall
                    // data request is sent.
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(baseResponse: BaseResponse<UserBean?>) {
                        if (isLinkView) {
                            return
                        }
                        val code = baseResponse.status
                        val message = baseResponse.message
                        val bean = baseResponse.data
                        if (code != 200) {
                            this@HomePresenter.view.showToast(message)
                        } else {
                            // The user is stored in UserManager first. saveTerminalInfo is called
                            // only when the status is 200 and the data is non-null.
                            if (bean != null) {
                                UserManager.getInstance().saveUserInfo(bean)
                                saveTerminalInfo()
                            }
                        }
                    }
                }
            )
    }

    /**
     * Sends the same device fields as comSaveTerminalInfo plus shumeiId, and leaves out the oaid
     * key when ZalvebexApplication.OAID is empty. userLogin calls it after storing the user.
     */
    fun saveTerminalInfo() {
        val vo = HashMap<String, Any?>()
        val device = DeviceInfo.getInstance()

        val mac = device.macAddress
        val newmac = mac.replace(":", "")
        vo["mac"] = newmac
        vo["mac1"] = mac
        vo["androidid"] = device.getAndroidId(null)
        vo["imei"] = device.imei

        // TextUtils.isEmpty treats null and an empty string alike, so in both cases the key is
        // left out instead of being sent as null or blank.
        if (!TextUtils.isEmpty(ZalvebexApplication.OAID)) {
            vo["oaid"] = ZalvebexApplication.OAID
        }
        vo["os"] = "android"
        vo["model"] = device.newModel
        vo["uuid"] = DeviceUuidFactory().deviceUuid
        vo["osversion"] = device.osVersion
        vo["appversion"] = device.versionName
        vo["shumeiId"] = ShumeiManager.getInstance().shumeiDeviceId

        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.saveTerminalInfo(vo),
                object : BaseSubscriber<BaseResponse<Any?>>() {
                    override fun onCompleted() {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onNext(baseResponse: BaseResponse<Any?>) {
                        if (isLinkView) {
                            return
                        }
                        val code = baseResponse.status
                        // Only a 200 reply moves on to getHallBaseMsg; errors and other statuses
                        // end the chain without telling the view.
                        if (code == 200) {
                            getHallBaseMsg()
                        }
                    }
                }
            )
    }

    /**
     * 获取外网ip
     */
    fun getNetWorkIp() {
        // Returns before touching SPUtil when loanApplication is null.
        if (loanApplication == null) {
            return
        }

        val sp = SPUtil.getInstance(loanApplication)
        val adr = sp.getString("out_net_ip")

        // A stored address is reused as it is. A fetch happens only while the key is empty, and a
        // null result leaves the key empty, so the next call tries again.
        if (adr.isEmpty()) {
            // The lookup runs on a new thread and the method returns at once. Callers see the
            // result only by reading out_net_ip later.
            val th = Thread(Runnable {
                val IPAdr = IPUtil.getOutNetIp()
                if (IPAdr != null) {
                    LogUtil.d("AA -> $IPAdr")
                    sp.putString("out_net_ip", IPAdr)
                }
            })
            th.start()
        }
    }
}
