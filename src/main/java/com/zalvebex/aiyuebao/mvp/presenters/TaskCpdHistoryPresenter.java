/*
 * Requests the use-app model message through AppHttpManager. It then calls TaskCpdHistoryView with
 * either getCpdUseAppModelMsgSuc and the bean, or getCpdUseAppModelMsgFail. Every callback returns
 * early when isLinkView() is true.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import com.zalvebex.aiyuebao.manager.AppHttpManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.TaskCpdBean;
import com.zalvebex.aiyuebao.mvp.views.TaskCpdHistoryView;
import com.zalvebex.library.net.neterror.BaseSubscriber;
import com.zalvebex.library.net.neterror.Throwable;

public class TaskCpdHistoryPresenter extends BasePresenter<TaskCpdHistoryView> {

    public void getCpdUseAppModelMsg() {
        AppHttpManager.getInstance(loanApplication).call(loanService.getCpdUseAppModelMsg(), new BaseSubscriber<BaseResponse<TaskCpdBean>>() {
            @Override
            public void onCompleted() {
                if (isLinkView()) return;
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (isLinkView()) return;

                // A transport error hides loading, shows the error message as a toast and then
                // signals failure, in that order.
                view.hideLoading();
                view.showToast(e.getMessage());
                view.getCpdUseAppModelMsgFail();

            }

            @Override
            public void onNext(BaseResponse<TaskCpdBean> baseResponse) {
                if (isLinkView()) return;

                int code = baseResponse.getStatus();
                String Msg = baseResponse.getMessage();
                TaskCpdBean data = baseResponse.getData();

                // There are three outcomes. A non-200 status signals failure and shows the server
                // message as a toast. Status 200 with null data signals failure without a toast.
                // Status 200 with data delivers it.
                if (code != 200) {
                    view.getCpdUseAppModelMsgFail();
                    view.showToast(Msg);
                } else {
                    if (data != null) {
                        view.getCpdUseAppModelMsgSuc(data);
                    } else {
                        view.getCpdUseAppModelMsgFail();
                    }
                }
            }

        });
    }
}
