/*
 * Sends game requests through AppHttpManager and passes the results to the attached GameView. Each
 * callback first checks isLinkView() and returns without touching the view when it is true.
 * Otherwise, completion and errors only hide the loading indicator, and a status of 200 passes
 * data on. gameAdd posts a map built by the caller and hands eventType back on success.
 * getGameInfo unpacks three integers from the response.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import com.google.gson.JsonObject;
import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.views.GameView;
import com.zalvebex.library.net.neterror.BaseSubscriber;
import com.zalvebex.library.net.neterror.Throwable;

import java.util.HashMap;

public class GamePresenter extends BasePresenter<GameView> {

    /**
     * The url and vo go straight into the request. eventType is never sent; it only comes back to
     * the view so the view can tell which event succeeded. Any status other than 200 is dropped
     * without a view call.
     */
    public void gameAdd(final String url, final String eventType, HashMap<String, Object> vo) {
        AppHttpManager.getInstance(loanApplication).call(loanService.gameAdd(url,vo), new BaseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {
                if (isLinkView()) return;
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (isLinkView()) return;
                view.hideLoading();
            }

            @Override
            public void onNext(BaseResponse<Object> baseResponse) {
                if (isLinkView()) return;

                int code = baseResponse.getStatus();
                if(code == 200){
                   view.gameAddSuc(eventType,baseResponse.getData());
                }

            }
        });
    }

    public void getGameInfo() {
        AppHttpManager.getInstance(loanApplication).call(loanService.getGameInfo(), new BaseSubscriber<BaseResponse<JsonObject>>() {
            @Override
            public void onCompleted() {
                if (isLinkView()) return;
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (isLinkView()) return;
                view.hideLoading();
            }

            @Override
            public void onNext(BaseResponse<JsonObject> baseResponse) {
                if (isLinkView()) return;
                int code = baseResponse.getStatus();
                JsonObject gameData = baseResponse.getData();
                // The data must hold a msg object with the integer fields needSecods, coin and
                // completeSeconds, which are passed to gameInfo in that order. A null data body
                // skips the call.
                if(code == 200 && gameData != null){

                    JsonObject gameMsg = gameData.getAsJsonObject("msg");
                    view.gameInfo(gameMsg.get("needSecods").getAsInt(),
                            gameMsg.get("coin").getAsInt(),
                            gameMsg.get("completeSeconds").getAsInt());

                }
            }

        });

    }

    
}
