/*
 * Read-only pair naming one installed app and its package. Both fields stay null unless assigned
 * from outside, so readers must allow null.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class UserRiskAppsBean implements Serializable {

    private String userRiskAppName;//已安装的手机应用
    private String userRiskAppPkg;//已安装的应用包名

    public String getUserRiskAppName() {
        return userRiskAppName;
    }

    public String getUserRiskAppPkg() {
        return userRiskAppPkg;
    }
}
