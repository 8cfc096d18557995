/*
 * Drives the drinking-water reward screen by loading its home data and claiming its coin reward,
 * reporting both to a WaterView. Requests run through AppHttpManager with the inherited
 * loanService, and every callback returns at once when isLinkView() is true. Replies whose status
 * is not 200 turn into a toast of the server message, so only 200 reaches the success callbacks.
 * onCompleted or onError hides the loading indicator when the stream ends.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import com.google.gson.JsonObject;
import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.WaterBean;
import com.zalvebex.aiyuebao.mvp.views.WaterView;
import com.zalvebex.library.net.neterror.BaseSubscriber;

public class WaterPresenter extends BasePresenter<WaterView> {

    public WaterPresenter() {}

    /**
     * 喝水先机-首页信息
     *
     */
    public void getWaterMsg() {
        // Unlike clickForWater, this shows no loading indicator first, though both terminal
        // callbacks still hide it.
        AppHttpManager.getInstance(loanApplication).call(loanService.getWaterMsg(),
                new BaseSubscriber<BaseResponse<WaterBean>>() {

                    // Called after onNext when the request succeeds, so hideLoading runs whatever
                    // status onNext saw.
                    @Override
                    public void onCompleted() {
                        if (isLinkView()) {
                            return;
                        }
                        view.hideLoading();
                    }

                    // Replaces onCompleted on failure, and shows the error's message after hiding
                    // loading.
                    @Override
                    public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                        if (isLinkView()) {
                            return;
                        }
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<WaterBean> tBaseResponse) {
                        if (isLinkView()) {
                            return;
                        }
                        int code = tBaseResponse.getStatus();
                        String message = tBaseResponse.getMessage();
                        // For example, status 401 shows the message and skips getWaterMsgHomeSuc,
                        // and onCompleted still hides loading afterwards.
                        if (code != 200) {
                            view.showToast(message);
                            return;
                        }
                        view.getWaterMsgHomeSuc(tBaseResponse.getData());
                    }
                });
    }

    /**
     * 领取喝水先机奖励
     *
     */
    public void clickForWater() {
        // The loading text is shown before the call and removed when the stream terminates.
        view.showLoading("加载中...");
        AppHttpManager.getInstance(loanApplication).call(loanService.clickForWater(),
                new BaseSubscriber<BaseResponse<JsonObject>>() {

                    @Override
                    public void onCompleted() {
                        if (isLinkView()) {
                            return;
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                        if (isLinkView()) {
                            return;
                        }
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<JsonObject> tBaseResponse) {
                        if (isLinkView()) {
                            return;
                        }
                        int code = tBaseResponse.getStatus();
                        String message = tBaseResponse.getMessage();
                        if (code != 200) {
                            view.showToast(message);
                            return;
                        }
                        JsonObject data = tBaseResponse.getData();
                        // Null data becomes a reward of 0. Otherwise coin is read as an int, so a
                        // reply of {"coin": 30} passes 30.
                        if (data!=null){
                            int coin = data.get("coin").getAsInt();
                            view.clickForWaterSuc(coin);
                        }else {
                            view.clickForWaterSuc(0);
                        }
                    }
                });
    }
}
