/*
 * Callback that receives the platform name and user-info map after authorization completes.
 */
package com.zalvebex.aiyuebao.login;

import java.util.HashMap;

public interface OnLoginListener {
    boolean onLogin(String platform, HashMap<String, Object> res);
}
