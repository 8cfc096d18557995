/*
 * Drives the reward screen's network calls for an AwardView: fetching the coin balance, uploading
 * device and risk-control data, reporting coin grants and setting the daily high-activity flag.
 * Each method builds a request through loanService and runs it with AppHttpManager. The reply goes
 * to a BaseSubscriber whose callbacks first call isLinkView and return once the view has been
 * detached. The two device-upload methods gather the app list in doInIOThread and hand it to
 * doInUIThread through setT and getT, and only then build and send their request map. attachView
 * must already have run, because loanApplication and loanService are set there.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.DeviceInfo;
import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.manager.ShumeiManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.UserBean;
import com.zalvebex.aiyuebao.mvp.views.AwardView;
import com.zalvebex.aiyuebao.utils.DeviceUuidFactory;
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask;
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil;
import com.zalvebex.library.net.neterror.BaseSubscriber;

import java.util.HashMap;

/**
 * Holds no state of its own; view, loanApplication and loanService are inherited from
 * BasePresenter.
 */
public class AwardPresenter extends BasePresenter<AwardView> {

    /***
     * 得到我的金币信息
     */
    public void getCoinMsg() {
        // A transport error shows the exception message as a toast, and a non-200 status shows the
        // server message. Only status 200 with a non-null data object reaches the view.
        AppHttpManager.getInstance(loanApplication)
                .call(loanService.getCoinMsg(), new BaseSubscriber<BaseResponse<JsonObject>>() {
                            @Override
                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                                // isLinkView is true once detachView has cleared the view, so each
                                // callback returns before touching a null view.
                                if (isLinkView()) return;
                                view.hideLoading();
                                view.showToast(e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                                if (isLinkView()) return;
                                view.hideLoading();
                            }

                            @Override
                            public void onNext(BaseResponse<JsonObject> baseResponse) {
                                if (isLinkView()) return;
                                int code = baseResponse.getStatus();
                                String msg = baseResponse.getMessage();
                                if (code == 200) {
                                    JsonObject object = baseResponse.getData();
                                    if (object != null) {
                                        // Optional keys fall back to defaults when missing,
                                        // because JsonObject.get returns null for an absent key:
                                        // riskinfoRate becomes false, showHigh becomes false and
                                        // highCoin becomes 3000.
                                        boolean addCoinCode = false;
                                        if (object.get("riskinfoRate") != null) {
                                            addCoinCode = object.get("riskinfoRate").getAsBoolean();
                                        }
                                        boolean showHighJinBi = false;
                                        if(object.get("showHigh")!=null){
                                            showHighJinBi = object.get("showHigh").getAsBoolean();
                                        }
                                        int highJinBiCount = 3000;
                                        if(object.get("highCoin")!=null){
                                            highJinBiCount = object.get("highCoin").getAsInt();
                                        }
                                        // "coin" has no fallback, so the data must carry it. For
                                        // example, data {"coin":120,"showHigh":true} reaches the
                                        // view as (120, false, true, 3000).
                                        view.getUserTaskMsgSuc(object.get("coin").getAsInt(), addCoinCode, showHighJinBi,highJinBiCount);
                                    }
                                } else {
                                    view.showToast(msg);
                                }
                            }
                        }
                );
    }

    /***
     * 保存手机终端信息
     */
    public void saveTerminalInfo() {
        // One DeviceInfo instance is read on both sides of the task.
        DeviceInfo deviceInfo = DeviceInfo.Companion.getInstance();
        RxjavaUtil.executeRxTask(
                new CommonRxTask<String>("") {
                    @Override
                    public void doInIOThread() {
                        // Gathers the installed-app info in the IO step. The result is stored with
                        // setT and read back with getT when the request map is built.
                        setT(deviceInfo.getAppInfoMap());
                    }

                    @Override
                    public void doInUIThread() {
                        HashMap<String, Object> vo = new HashMap<>();
                        String macAddress = deviceInfo.getMacAddress();
                        // TextUtils.isEmpty is true for both null and "", so both MAC keys are
                        // left out when no address is known. For example, "aa:bb:cc:dd:ee:ff" is
                        // sent as mac "aabbccddeeff", with mac1 unchanged.
                        if (!TextUtils.isEmpty(macAddress)) {
                            String mac = macAddress.replace(":", "");
                            vo.put("mac", mac);
                            vo.put("mac1", macAddress);
                        }
                        vo.put("imei", deviceInfo.getIMEI());
                        vo.put("androidid", deviceInfo.getAndroidId(null));
                        vo.put("os", "android");
                        vo.put("shumeiId", ShumeiManager.getInstance().getShumeiDeviceId());
                        vo.put("model", deviceInfo.getNewModel());
                        String uuid = new DeviceUuidFactory().getDeviceUuid();
                        vo.put("uuid", uuid);
                        vo.put("osversion", deviceInfo.getOSVersion());
                        vo.put("appversion", deviceInfo.getVersionName());
                        vo.put("appPkgList", getT());
                        // oaid is added only when non-empty, whereas riskinfo always puts it.
                        if(!TextUtils.isEmpty(ZalvebexApplication.OAID)){
                            vo.put("oaid",ZalvebexApplication.OAID);
                        }
                        // The reply only matters on failure. Errors just hide loading, and a
                        // non-200 status toasts the server message; a successful reply changes
                        // nothing on the view.
                        AppHttpManager.getInstance(loanApplication)
                                .call(loanService.saveTerminalInfo(vo), new BaseSubscriber<BaseResponse<UserBean>>() {
                                            @Override
                                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                                                if (isLinkView()) return;
                                                view.hideLoading();
                                            }

                                            @Override
                                            public void onCompleted() {
                                                if (isLinkView()) return;
                                                view.hideLoading();
                                            }

                                            @Override
                                            public void onNext(BaseResponse<UserBean> baseResponse) {
                                                if (isLinkView()) return;
                                                int code = baseResponse.getStatus();
                                                String msg = baseResponse.getMessage();
                                                if (code != 200) {
                                                    view.showToast(msg);
                                                }
                                            }
                                        }
                                );
                    }
                });
    }

    /***
     * 上报加金币信息
     */
    public void reportAddCoinMsg(HashMap<String, Object> vo) {
        // Sends the caller's map unchanged and ignores the outcome; each callback just returns,
        // whether or not a view is attached.
        AppHttpManager.getInstance(loanApplication)
                .call(loanService.reportAddCoinMsg(vo), new BaseSubscriber<BaseResponse<Object>>() {
                            @Override
                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                                if (isLinkView()) return;

                            }

                            @Override
                            public void onCompleted() {
                                if (isLinkView()) return;
                            }

                            @Override
                            public void onNext(BaseResponse<Object> baseResponse) {
                                if (isLinkView()) return;
                            }
                        }
                );
    }

    /**
     * Posts the given value under carrier type HIGH_ACTIVITY. For example, setHighTaskType("1")
     * sends {carrierType: "HIGH_ACTIVITY", value: "1"}.
     */
    public void setHighTaskType(String type){
        HashMap<String,Object> args = new HashMap<>();
        args.put("carrierType","HIGH_ACTIVITY");
        args.put("value",type);
        // The reply never reaches the view. onError is empty, completion goes to the
        // BaseSubscriber default, and onNext reads the status without acting on it.
        AppHttpManager.getInstance(loanApplication).call(loanService.setStatusInOneDayByCarrierType(args), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onError(com.zalvebex.library.net.neterror.Throwable e) {

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {
                if(isLinkView())return;
                baseResponse.getStatus();
            }
        });
    }

    /***
     * 上报风控信息
     */
    public void riskinfo() {
        // Sends the risk-control report with event id 3. DrawcashPresenter sends the same fields
        // with event id 2 before a withdrawal.
        DeviceInfo deviceInfo = DeviceInfo.Companion.getInstance();
        RxjavaUtil.executeRxTask(
                new CommonRxTask<String>("") {
                    @Override
                    public void doInIOThread() {
                        setT(deviceInfo.getAppInfoMap());
                    }

                    @Override
                    public void doInUIThread() {
                        HashMap<String, Object> vo = new HashMap<>();
                        vo.put("androidid", deviceInfo.getAndroidId(null));
                        vo.put("os", "android");
                        // model joins brand and device model with a space, so "Brand" and "X1"
                        // give "Brand X1". saveTerminalInfo uses getNewModel for this field
                        // instead.
                        vo.put("model", deviceInfo.getBrand() + " " + deviceInfo.getMobileModel());
                        String uuid = new DeviceUuidFactory().getDeviceUuid();
                        vo.put("uuid", uuid);
                        vo.put("osversion", deviceInfo.getOSVersion());
                        vo.put("appversion", deviceInfo.getVersionName());
                        vo.put("applist", getT());
                        vo.put("eventid", 3);
                        vo.put("ischarge", deviceInfo.isCharging());
                        // The USB-debug, Wi-Fi, root and VPN flags are sent as DeviceInfo returns
                        // them, without conversion.
                        vo.put("isusbdebug", deviceInfo.getGetUsbStatus());
                        vo.put("iswifi", deviceInfo.getGetWifiConnected());
                        vo.put("isroot", deviceInfo.isRoot());
                        vo.put("isvpn", deviceInfo.isVPN());
                        // memory packs total memory and total storage into one string joined by
                        // "+", so 4 and 64 give "4+64".
                        vo.put("memory", deviceInfo.getTotalMemory() + "+" + deviceInfo.getTotalStorage());
                        vo.put("operator", deviceInfo.getOperator());
                        // idfa is always sent as an empty string here.
                        vo.put("idfa", "");
                        vo.put("imei", deviceInfo.getIMEI());
                        // oaid is put even when empty or null, unlike in saveTerminalInfo.
                        vo.put("oaid",ZalvebexApplication.OAID);
                        // The report is fire-and-forget: no callback touches the view or the
                        // loading state.
                        AppHttpManager.getInstance(loanApplication)
                                .call(loanService.riskinfo(vo), new BaseSubscriber<BaseResponse<Object>>() {
                                            @Override
                                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                                            }

                                            @Override
                                            public void onCompleted() {
                                                if (isLinkView()) return;
                                            }

                                            @Override
                                            public void onNext(BaseResponse<Object> baseResponse) {
                                            }
                                        }
                                );
                    }
                });
    }
}
