// Stand-in for the XR news SDK (outside code, not served): puts the news page (XRNewsFragment, items from
// assets/xrnews/news.json instead of the news server) into the app's container and reports finished reads
// to the callback given with it.
package com.xr.xrsdk;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

public class XRNewsManager {
    private static final XRNewsManager INSTANCE = new XRNewsManager();

    private Application application;
    private String appId;
    private String wxAppId;
    private FinishReadNewsCallBack callBack;

    public static XRNewsManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String wxAppId) {
        this.application = application;
        this.appId = appId;
        this.wxAppId = wxAppId;
    }

    public void addNewsFragment(FragmentManager manager, int containerId, String tag, String userId,
                                FinishReadNewsCallBack callBack) {
        this.callBack = callBack;
        manager.beginTransaction()
                .replace(containerId, XRNewsFragment.newInstance(userId), tag)
                .commitAllowingStateLoss();
    }

    void finishRead(String id, int seconds) {
        FinishReadNewsCallBack cb = callBack;
        if (cb != null) cb.finishRead(id, seconds);
    }
}
