/*
 * Registers this device for push messages by posting work to a single Handler. setJpushAlias sets
 * the push alias, and setJpushService uploads a device record to the server. The Handler sends
 * each message type either to JPushInterface or to userBindingJpush. On failure, both paths post
 * the same message again after a delay, so retries repeat until a terminal result arrives or no
 * network is found. The context is taken from the application when the singleton is first built,
 * and both public entry points return early while it is null.
 */
package com.zalvebex.aiyuebao.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.DeviceInfo;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.Device;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.library.net.NetCommon;
import com.zalvebex.library.net.netstatus.NetUtils;
import com.zalvebex.library.utils.TLog;
import com.zalvebex.library.utils.json.JsonUtil;

import java.util.HashMap;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class JpushManager {
    private static final String TAG_LOG = "JpushManager";

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_SERVICE = 1002;

    private static JpushManager _inst;

    private Context context;

    public static JpushManager getInstance(){
        if(null != _inst) return _inst;
        _inst = new JpushManager();
        return _inst;
    }

    private JpushManager(){
        init();
    }

    private void init(){
        context = ZalvebexApplication.getContext();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance. In every message posted here msg.obj is a String: the alias for MSG_SET_ALIAS,
     * or the device JSON for MSG_SET_SERVICE.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    TLog.d(TAG_LOG, "Set alias in handler.");
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_SERVICE:
                    TLog.d(TAG_LOG, "Set service in handler.");
                    userBindingJpush((String) msg.obj);
                    break;
                default:
                    TLog.d(TAG_LOG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 is logged as success, and 6002 (timeout) posts the alias the SDK reports back
            // to the Handler again. Any other code is only logged as an error and is not retried.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    TLog.i(TAG_LOG, logs);
                    break;
                case 6002:
                    // 延迟 120 秒来调用 Handler 设置别名
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    TLog.i(TAG_LOG, logs);
                    // With no network the alias retry is dropped, and nothing here schedules it
                    // again later.
                    if (NetUtils.isNetworkConnected(context)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 120);
                    } else {
                        Log.i(TAG_LOG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    TLog.e(TAG_LOG, logs);
            }
        }

    };

    /**
     * Builds a Device with type 1, the user id, the registration ID from JPushInterface and the
     * phone model. It serialises the Device to JSON and posts it to the Handler; an empty or null
     * uid sends nothing.
     */
    public void setJpushService(String uid){
        if(context == null || TextUtils.isEmpty(uid)) return;

        Device device = new Device();
        device.setDevicetype(1);
        device.setUid(uid);
        device.setJgid(JPushInterface.getRegistrationID(context));
        device.setDeviceinfo(DeviceInfo.Companion.getInstance().getMobileModel());
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SERVICE, JsonUtil.toJson(device)));
    }

    public void setJpushAlias(){
        if(context == null) return;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "android"));
    }

    /**
     * Posts the device JSON under the key uploadData, running the request on the application's
     * default scheduler and handling results on the main thread. A thrown error is retried after
     * 60 000 ms unless the network is down or NetCommon reports HTTP 500. Each retry goes back
     * through MSG_SET_SERVICE with the same JSON string.
     */
    public void userBindingJpush(final String jsondata) {
        // The context must be the ZalvebexApplication instance, or this cast throws.
        final LoanService service = ((ZalvebexApplication) context).getLoanService();
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("uploadData", jsondata);
        service.registerDevice(vo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(((ZalvebexApplication) context).defaultSubscribeScheduler())
                .subscribe(new Subscriber<BaseResponse<JsonObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetUtils.isNetworkConnected(context) && NetCommon.httpErrorCode(e) != 500) {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_SERVICE, jsondata), 1000 * 60);
                        } else {
                            TLog.d(TAG_LOG, "No network");
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<JsonObject> baseResponse) {
                        int code = baseResponse.getStatus();
                        // Statuses 200, 401 and 404 end the retry loop with no further action.
                        // Every other status is retried after 60 000 ms while the network is up.
                        if (code == 200 || code == 401 || code == 404) {
                        } else {
                            if (NetUtils.isNetworkConnected(context)) {
                                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_SERVICE, jsondata), 1000 * 60);
                            } else {
                                TLog.d(TAG_LOG, "No network");
                            }
                        }
                    }
                });
    }

}
