/*
 * Sends tracking and configuration requests to the server, mostly fire-and-forget. Most methods
 * build an optional parameter map, pass the loanService call to AppHttpManager and leave every
 * callback empty, so replies and errors are discarded. Three methods act on the reply:
 * getCommonHallBaseMsg and firstApiWithUid write flags into static AppConfig fields, and
 * updataCodeIdForPkgChannel hands the ad config to ChannelManager. reportAddCoinMsg takes an
 * Activity, rebinds the inherited loanApplication and loanService from it and subscribes directly
 * instead of going through AppHttpManager.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.manager.ChannelManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.CommonParamBean;
import com.zalvebex.aiyuebao.mvp.model.ServerAdBean;
import com.zalvebex.library.net.neterror.BaseSubscriber;
import com.zalvebex.library.net.neterror.Throwable;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class TrackPresenter extends BaseTrackPresenter {

    /**
     * Sends offline with no parameters and ignores the reply.
     */
    public void offline() {
        AppHttpManager.getInstance(loanApplication).call(loanService.offline(), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {

            }

        });

    }

    /*    "adSource":"adSource为广告源",
            "eventType":"eventType为事件类型",
            "errorCode":"errorCode为加载错误码",
            "errorMsg":"errorMsg为加载错误信息"*/
    public void addCallImp(String adSource, String eventType, String errorcode, String errormsg) {

        // The keys follow the comment above. Values are stored as given, so a null argument
        // becomes a null entry in the map.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("adSource", adSource);
        vo.put("eventType", eventType);
        vo.put("errorCode", errorcode);
        vo.put("errorMsg", errormsg);

        AppHttpManager.getInstance(loanApplication).call(loanService.addCallImp(vo), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {

            }

        });

    }

    /**
     * Sends drawcashVideo with no parameters; nothing is done with the reply.
     */
    public void drawcashVideo() {
        AppHttpManager.getInstance(loanApplication).call(loanService.drawcashVideo(), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {

            }

        });

    }


    public void addCarrierTypeTime(int second) {

        // time carries the caller's second count as an int. carrierType is always XMLY_CHALLENGE,
        // so this method reports time only for that carrier.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("time", second);
        vo.put("carrierType", "XMLY_CHALLENGE");

        AppHttpManager.getInstance(loanApplication).call(loanService.addCarrierTypeTime(vo), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {

            }

        });
    }

    /**
     * 当点击广告位控件时调用该接口
     */

    public void reportClickAdEvent() {
        AppHttpManager.getInstance(loanApplication).call(loanService.reportClickAdEvent(), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {

            }

        });

    }


    /**
     * 是否在内部APP里面
     */
    public void innerApp() {
        AppHttpManager.getInstance(loanApplication).call(loanService.innerApp(), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {

            }

        });

    }


    public void getCommonHallBaseMsg() {
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("param", "param");
        AppHttpManager.getInstance(loanApplication).call(loanService.getCommonHallBaseMsg(vo), new BaseSubscriber<BaseResponse<CommonParamBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<CommonParamBean> baseResponse) {
                // If getData() returns null, isShowSomeodular() throws inside the try. The trace
                // is printed and AppConfig.showAdFlag keeps its earlier value. A status other than
                // 200 also leaves it unchanged.
                try {
                    if (baseResponse.getStatus() == 200) {
                        CommonParamBean commonParamBean = baseResponse.getData();
                        AppConfig.showAdFlag = commonParamBean.isShowSomeodular();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void firstApiWithUid() {
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("param", "param");
        AppHttpManager.getInstance(loanApplication).call(loanService.firstApiWithUid(vo), new BaseSubscriber<BaseResponse<JsonObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<JsonObject> baseResponse) {
                try {
                    if (baseResponse.getStatus() == 200) {
                        // A null data body skips both assignments. They run in order, so if
                        // showCallShow is present but useAppCpdModelShow is missing, get returns
                        // null and the second line throws. In that case only isMainShowWz is
                        // updated before the catch prints the trace.
                        JsonObject commonParamBean = baseResponse.getData();
                        if (commonParamBean != null) {
                            AppConfig.isMainShowWz = commonParamBean.get("showCallShow").getAsBoolean();
                            AppConfig.useAppCpdModelShow = commonParamBean.get("useAppCpdModelShow").getAsBoolean();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /// 保存安装app记录
    public void saveInstallAppRecord(String packageName, String appName, String appIcon) {
        // The keys pkg, name and icon carry the package name, display name and icon string of the
        // installed app.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("pkg", packageName);
        vo.put("name", appName);
        vo.put("icon", appIcon);

        AppHttpManager.getInstance(loanApplication).call(loanService.saveInstallAppRecord(vo), new BaseSubscriber<BaseResponse<JsonObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<JsonObject> baseResponse) {


            }
        });

    }

    /**
     * 更新渠道包的广告 codeID
     */
    public void updataCodeIdForPkgChannel() {
        AppHttpManager.getInstance(loanApplication).call(loanService.baseCarrierAdcodeConfig(), new BaseSubscriber<BaseResponse<ServerAdBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<ServerAdBean> baseResponse) {
                // The status is not checked here. Whatever getData() returns, including on a
                // non-200 reply, goes to ChannelManager.
                ChannelManager.INSTANCE.updataCodeIdForPkgChannel(baseResponse.getData());

            }
        });

    }

    public void reportAddCoinMsg(Activity activity, HashMap<String, Object> vo) {

        // A null activity sends nothing. Otherwise the inherited loanApplication and loanService
        // are replaced with the activity's application and its service, and they stay set for
        // later calls on this presenter.
        if (activity == null) return;
        loanApplication = (ZalvebexApplication) activity.getApplication();
        loanService = loanApplication.getLoanService();

        // Subscribes directly rather than through AppHttpManager. The request runs on the
        // application's default scheduler, callbacks arrive on the main thread, and the
        // Subscription is kept in the inherited subscription field.
        subscription = loanService.reportAddCoinMsg(vo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(loanApplication.defaultSubscribeScheduler())
                .subscribe(new BaseSubscriber<BaseResponse<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {

                    }
                });
    }

    public void reportErrornterface(String url, String request) {

        // Sends the given url and request text under the keys url and request; the reply is
        // ignored.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("url", url);
        vo.put("request", request);

        AppHttpManager.getInstance(loanApplication).call(loanService.reportErrornterface(vo), new BaseSubscriber<BaseResponse<JsonObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<JsonObject> jsonObjectBaseResponse) {

            }
        });

    }
}
