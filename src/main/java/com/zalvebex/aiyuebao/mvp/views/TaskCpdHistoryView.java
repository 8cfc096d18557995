/*
 * Receives the result of loading a TaskCpdBean: the bean on success, otherwise a bare failure
 * call.
 */
package com.zalvebex.aiyuebao.mvp.views;

import com.zalvebex.aiyuebao.mvp.model.TaskCpdBean;

public interface TaskCpdHistoryView extends BaseView {
    void getCpdUseAppModelMsgFail();
    void getCpdUseAppModelMsgSuc(TaskCpdBean cpdBean);
}
