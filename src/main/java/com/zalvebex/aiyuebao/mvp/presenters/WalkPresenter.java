/*
 * Drives the walking-reward screen by fetching its home data and claiming its coin reward, then
 * passing results to a WalkView. Both calls go through AppHttpManager with the inherited
 * loanService. Each subscriber callback first checks isLinkView() and returns without touching the
 * view when it is true. A status other than 200 shows the server message as a toast instead of a
 * success callback. The loading indicator is hidden once the stream completes or fails.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import com.google.gson.JsonObject;
import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.WalkBean;
import com.zalvebex.aiyuebao.mvp.views.WalkView;
import com.zalvebex.library.net.neterror.BaseSubscriber;

public class WalkPresenter extends BasePresenter<WalkView> {

    public WalkPresenter() {}

    /**
     * 走路先机-首页信息
     *
     */
    public void getWalkMsg() {
        // No showLoading precedes this request, but onCompleted and onError still call
        // hideLoading.
        AppHttpManager.getInstance(loanApplication).call(loanService.getWalkMsg(),
                new BaseSubscriber<BaseResponse<WalkBean>>() {

                    // Runs after onNext on success, so loading is hidden even when onNext returned
                    // early on a non-200 status.
                    @Override
                    public void onCompleted() {
                        if (isLinkView()) {
                            return;
                        }
                        view.hideLoading();
                    }

                    // A network or parsing failure ends the stream here in place of onCompleted,
                    // so loading must be hidden here too.
                    @Override
                    public void onError(com.zalvebex.library.net.neterror.Throwable e) {
                        if (isLinkView()) {
                            return;
                        }
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<WalkBean> walkInfoBaseResponse) {
                        if (isLinkView()) {
                            return;
                        }
                        int code = walkInfoBaseResponse.getStatus();
                        String message = walkInfoBaseResponse.getMessage();
                        // Only 200 counts as success. For example, a 500 reply shows its message
                        // and getWalkMsgSuc is not called.
                        if (code != 200) {
                            view.showToast(message);
                            return;
                        }
                        view.getWalkMsgSuc(walkInfoBaseResponse.getData());
                    }
                });
    }

    /**
     * 领取走路先机奖励
     *
     */
    public void clickForWalk() {
        // The indicator is shown before the request goes out and is cleared by onCompleted or
        // onError.
        view.showLoading("加载中...");
        AppHttpManager.getInstance(loanApplication).call(loanService.clickForWalk(),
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
                    public void onNext(BaseResponse<JsonObject> walkInfoBaseResponse) {
                        if (isLinkView()) {
                            return;
                        }
                        int code = walkInfoBaseResponse.getStatus();
                        String message = walkInfoBaseResponse.getMessage();
                        if (code != 200) {
                            view.showToast(message);
                            return;
                        }
                        JsonObject data = walkInfoBaseResponse.getData();
                        // A success reply with no data reports 0 coins. Otherwise the integer in
                        // the coin field is passed on.
                        if (data!=null){
                            int coin = data.get("coin").getAsInt();
                            view.clickForWalkSuc(coin);
                        }else {
                            view.clickForWalkSuc(0);
                        }
                    }
                });
    }
}
