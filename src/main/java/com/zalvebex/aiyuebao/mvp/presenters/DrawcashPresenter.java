/*
 * Drives the cash-withdrawal screen for a DrawcashView: loading the user's withdrawal data,
 * binding the openid, the withdrawal flow, and two new-user link calls. A withdrawal runs as a
 * chain. saveTerminalInfo shows loading, gathers device data, fires the eventid 2 risk report and
 * uploads the terminal info. On status 200 it calls addCashoutReq, which on status 200 reloads the
 * screen through getUserTaskMsg. Each callback checks isLinkView first, and loanService must
 * already have been set by attachView.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.DeviceInfo;
import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.manager.ShumeiManager;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean;
import com.zalvebex.aiyuebao.mvp.model.UserBean;
import com.zalvebex.aiyuebao.mvp.views.DrawcashView;
import com.zalvebex.aiyuebao.utils.DeviceUuidFactory;
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask;
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil;
import com.zalvebex.library.net.neterror.BaseSubscriber;

import java.util.HashMap;

/**
 * State lives in BasePresenter; each public method here starts one request and reports back
 * through the inherited view.
 */
public class DrawcashPresenter extends BasePresenter<DrawcashView> {

    /***
     * 得到用户提现信息
     */
    public void getUserTaskMsg() {
        // Loading stays up until onError or onCompleted hides it. A non-200 status toasts the
        // server message and leaves the view's data unchanged.
        view.showLoading("加载中...");
        AppHttpManager.getInstance(loanApplication)
                .call(loanService.getDrawcashUserTaskMsg(), new BaseSubscriber<BaseResponse<DrawcashBean>>() {
                            @Override
                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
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
                            public void onNext(BaseResponse<DrawcashBean> baseResponse) {
                                if (isLinkView()) return;
                                int code = baseResponse.getStatus();
                                String msg = baseResponse.getMessage();
                                if (code == 200) {
                                    view.getUserTaskMsgSuc(baseResponse.getData());
                                } else {
                                    view.showToast(msg);
                                }
                            }
                        }
                );
    }

    /***
     * 更新微信openid到服务器
     */
    public void editUserMsg(String openid,String wxInfo) {
        // Only wxInfo is sent, under type OPENID. The openid argument is not part of the request;
        // it is used only for the merge prompt on status 612.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("type","OPENID");
        vo.put("value", wxInfo);
        AppHttpManager.getInstance(loanApplication)
                .call(loanService.bindingWechat(vo), new BaseSubscriber<BaseResponse<UserBean>>() {
                            @Override
                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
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
                            public void onNext(BaseResponse<UserBean> baseResponse) {
                                if (isLinkView()) return;

                                // Status 612 is handled apart from other failures. It calls
                                // mergeAccount with the stored mobile, the openid argument and the
                                // account to keep, read from data, so that reply must carry data.
                                int code = baseResponse.getStatus();
                                String msg = baseResponse.getMessage();
                                if (code == 200) {
                                    // On 200 the user is saved to UserManager before
                                    // editUserMsgSuc runs, so the view can read the updated user.
                                    // A null data object skips both steps.
                                    UserBean userBean = baseResponse.getData();
                                    if (userBean != null) {
                                        UserManager.getInstance().saveUserInfo(userBean);
                                        view.editUserMsgSuc();
                                    }
                                } else if (code == 612) {
                                    //该微信账号 有其他电话号码的关联账号，申请合并账号
                                    view.mergeAccount(UserManager.getInstance().getMobile(),openid,baseResponse.getData().getToKeepAnAccount());
                                } else {
                                    view.showToast(msg);
                                }
                            }
                        }
                );
    }

    /***
     * 保存手机终端信息，成功后申请提现
     */
    public void saveTerminalInfo(double curCash) {
        // Loading is shown once here and stays up across the terminal upload into addCashoutReq,
        // which hides it when the withdrawal request completes.
        view.showLoading("加载中...");
        DeviceInfo deviceInfo = DeviceInfo.Companion.getInstance();
        RxjavaUtil.executeRxTask(
                new CommonRxTask<String>("") {
                    @Override
                    public void doInIOThread() {
                        // The app list gathered here is used twice: in the terminal map under
                        // appPkgList and in the risk report under applist.
                        setT(deviceInfo.getAppInfoMap());
                    }

                    @Override
                    public void doInUIThread() {
                        HashMap<String, Object> vo = new HashMap<>();
                        String macAddress = deviceInfo.getMacAddress();
                        // Both MAC keys are skipped for a null or empty address. Otherwise
                        // "aa:bb:cc:dd:ee:ff" is sent as mac "aabbccddeeff", with mac1 unchanged.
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
                        if(!TextUtils.isEmpty(ZalvebexApplication.OAID)){
                            vo.put("oaid",ZalvebexApplication.OAID);
                        }
                        // The risk report is sent first and is not awaited; its result affects
                        // neither the terminal upload nor the withdrawal.
                        riskinfo(deviceInfo,getT());
                        AppHttpManager.getInstance(loanApplication)
                                .call(loanService.saveTerminalInfo(vo), new BaseSubscriber<BaseResponse<UserBean>>() {
                                            @Override
                                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                                                if (isLinkView()) return;
                                                view.hideLoading();
                                                view.showToast(e.getMessage());
                                            }

                                            // onCompleted leaves loading on, because on success
                                            // addCashoutReq is still running and hides loading
                                            // itself. A non-200 status hides it in onNext instead.
                                            @Override
                                            public void onCompleted() {
                                                if (isLinkView()) return;
                                            }

                                            @Override
                                            public void onNext(BaseResponse<UserBean> baseResponse) {
                                                if (isLinkView()) return;
                                                int code = baseResponse.getStatus();
                                                String msg = baseResponse.getMessage();
                                                if (code == 200) {
                                                    // Passes the amount given to saveTerminalInfo on
                                                    // unchanged, so the withdrawal is only requested
                                                    // after the terminal info was accepted.
                                                    addCashoutReq(curCash);
                                                } else {
                                                    view.showToast(msg);
                                                    view.hideLoading();
                                                }
                                            }
                                        }
                                );
                    }
                });
    }

    /***
     * 申请提现
     */
    public void addCashoutReq(double needPayCount) {
        // For example, addCashoutReq(0.3) sends {cash: 0.3, payChannel: "WEIXIN"}.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("cash",needPayCount);
        vo.put("payChannel","WEIXIN");
        AppHttpManager.getInstance(loanApplication)
                .call(loanService.addCashoutReq(vo), new BaseSubscriber<BaseResponse<Object>>() {
                            @Override
                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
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
                            public void onNext(BaseResponse<Object> baseResponse) {
                                if (isLinkView()) return;
                                int code = baseResponse.getStatus();
                                // The server message is toasted for every reply, success or not.
                                // Only status 200 reloads the withdrawal data, which shows loading
                                // again.
                                view.showToast(baseResponse.getMessage());
                                if (code == 200) {
                                    getUserTaskMsg();
                                }
                            }
                        }
                );
    }

    /***
     * 校验用户是否是京东新用户
     */
    public void checkJDNewUsers(String phone) {
        view.showLoading("加载中...");
        // The request carries only the phone number, under "mobile".
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("mobile", phone);
        AppHttpManager.getInstance(loanApplication)
                .call(loanService.checkJDNewUsers(vo), new BaseSubscriber<BaseResponse<DrawcashBean>>() {
                            @Override
                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                                if (isLinkView()) return;
                                view.hideLoading();
                                view.showToast(e.getMessage());
                                // Transport errors and non-200 replies both end in
                                // checkJDNewUsersFail, so the view gets a failure callback either
                                // way.
                                view.checkJDNewUsersFail();
                            }

                            @Override
                            public void onCompleted() {
                                if (isLinkView()) return;
                                view.hideLoading();
                            }

                            @Override
                            public void onNext(BaseResponse<DrawcashBean> baseResponse) {
                                if (isLinkView()) return;
                                int code = baseResponse.getStatus();
                                // The server message is toasted for every reply, including
                                // success.
                                view.showToast(baseResponse.getMessage());
                                if (code == 200) {
                                    // A 200 reply must carry data, because both the new-user flag
                                    // and the link are read from it without a null check.
                                    view.checkJDNewUsersSuc(baseResponse.getData().getIsJDNewUser(),baseResponse.getData().getJDUrl());
                                } else {
                                    view.checkJDNewUsersFail();
                                }
                            }
                        }
                );
    }

    /***
     * 得到京东邀请下单连接
     */
    public void getCommonJdUrl() {
        view.showLoading("加载中...");
        AppHttpManager.getInstance(loanApplication)
                .call(loanService.getCommonJdUrl(), new BaseSubscriber<BaseResponse<JsonObject>>() {
                            @Override
                            public void onError(com.zalvebex.library.net.neterror.Throwable e) {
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
                                // The message is toasted on every reply. On 200 the "JDUrl" string
                                // is read from data, which must hold that key; other statuses only
                                // toast.
                                view.showToast(baseResponse.getMessage());
                                if (code == 200) {
                                    view.getCommonJdUrlSuc(baseResponse.getData().get("JDUrl").getAsString());
                                }
                            }
                        }
                );
    }

    /***
     * 上报风控信息 -- 2 提现的时候上报
     */
    private void riskinfo(DeviceInfo deviceInfo,String t) {
            // Builds the same risk-control fields as AwardPresenter.riskinfo, but with eventid 2.
            // It takes the DeviceInfo and app list from the caller instead of gathering its own,
            // and builds the map inside the caller's step.
            HashMap<String, Object> vo = new HashMap<>();
            vo.put("androidid", deviceInfo.getAndroidId(null));
            vo.put("os", "android");
            // model is brand and device model joined by a space, so "Brand" and "X1" give "Brand
            // X1".
            vo.put("model", deviceInfo.getBrand() + " " + deviceInfo.getMobileModel());
            String uuid = new DeviceUuidFactory().getDeviceUuid();
            vo.put("uuid", uuid);
            vo.put("osversion", deviceInfo.getOSVersion());
            vo.put("appversion", deviceInfo.getVersionName());
            vo.put("applist", t);
            vo.put("eventid", 2);
            vo.put("ischarge", deviceInfo.isCharging());
            vo.put("isusbdebug", deviceInfo.getGetUsbStatus());
            vo.put("iswifi", deviceInfo.getGetWifiConnected());
            vo.put("isroot", deviceInfo.isRoot());
            vo.put("isvpn", deviceInfo.isVPN());
            // memory joins total memory and total storage with "+", so 4 and 64 give "4+64".
            vo.put("memory", deviceInfo.getTotalMemory() + "+" + deviceInfo.getTotalStorage());
            vo.put("operator", deviceInfo.getOperator());
            vo.put("idfa", "");
            vo.put("imei", deviceInfo.getIMEI());
            // oaid is put even when empty or null, unlike the oaid check in saveTerminalInfo.
            vo.put("oaid",ZalvebexApplication.OAID);
            // No callback touches the view or the loading state, so this report cannot hide the
            // withdrawal spinner or show a toast.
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
}
