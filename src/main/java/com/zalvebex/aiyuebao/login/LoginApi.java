/*
 * Runs a ShareSDK authorization for one chosen platform and delivers the result on the main
 * thread. login clears any valid account, installs a PlatformActionListener and calls showUser.
 * The listener forwards only action 8 results as Messages to a main-looper Handler. handleMessage
 * then shows a toast for cancel or error and, on completion, passes the platform name and the
 * result map to the OnLoginListener. setPlatform must be called before login, otherwise login
 * returns without any callback.
 */
package com.zalvebex.aiyuebao.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class LoginApi implements Handler.Callback {

    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR= 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    private String platform;
    private Handler handler;
    private OnLoginListener loginListener;
    private Context context;

    public LoginApi() {
        // The Handler is bound to the main looper, so toasts and onLogin run on the UI thread
        // whichever thread the SDK calls back on.
        handler = new Handler(Looper.getMainLooper(),this);
    }

    // 设置要使用的平台
    public void setPlatform(String platform_) {
        this.platform = platform_;
    }

    public void setOnLoginListener(OnLoginListener login) {
        loginListener = login;
    }

    // 执行授权，获取授权信息
    public void login(Context context) {
        // Stores the application context for the toasts in handleMessage; it is set before the
        // null checks, so it is set even when login returns early.
        this.context = context.getApplicationContext();

        if (platform == null) {
            return;
        }

        Platform plat = ShareSDK.getPlatform(platform);
        if (plat == null) {
            return;
        }

        // Removes an existing valid authorization so the flow starts again instead of reusing it.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.SSOSetting(false);

        plat.setPlatformActionListener(new PlatformActionListener(){

            @Override
            public void onError(Platform plat_, int action, Throwable t) {
                // 8: 获取用户信息（showUser）
                if (action == 8) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_ERROR;
                    msg.arg2 = action;
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                // Errors from every action are printed, but only action 8 reaches the toast.
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform plat_,int action,HashMap<String,Object> res) {
                if(action == 8){
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.arg2 = action;
                    // Packs the platform name and result map by position; MSG_AUTH_COMPLETE
                    // handling unpacks index 0 and 1 in the same order.
                    msg.obj = new Object[]{plat_.getName(),res};
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel(Platform plat_,int action) {
                if (action == 8) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_CANCEL;
                    msg.arg2 = action;
                    msg.obj = plat_;
                    handler.sendMessage(msg);
                }
            }
        });

        // Starts the user-info request, whose results come back to the listener above as action 8.
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(context, "取消绑定", Toast.LENGTH_SHORT).show();
            }
            break;

            case MSG_AUTH_ERROR: {
                Throwable t = (Throwable) msg.obj;
                String text = "请确定安装所需软件，绑定异常";

                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
            break;

            case MSG_AUTH_COMPLETE: {
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String,Object> res = (HashMap<String, Object>) objs[1];
                // The boolean returned by onLogin is ignored.
                if (loginListener != null)
                    loginListener.onLogin(platform, res);
            }
            break;
        }
        // Returning false lets the Handler run its own handleMessage, which does nothing for this
        // plain Handler.
        return false;
    }
}
