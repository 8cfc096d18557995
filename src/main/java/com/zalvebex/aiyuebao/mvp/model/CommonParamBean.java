/*
 * Carries one display flag with a read-only getter; because it starts true, input that never sets
 * it leaves the module shown.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class CommonParamBean implements Serializable {
    //为true显示模块，为false隐藏模块
    private boolean showSomeodular = true;

    public boolean isShowSomeodular() {
        return showSomeodular;
    }
}
