/*
 * Lazily creates one shared manager that passes tracking and reporting calls to a single
 * TrackPresenter, built and attached to the application object the first time getInstance runs.
 * Each forwarding method returns silently when that presenter is null, and callers get no result
 * or error back. Several methods also check UserManager or AppConfig state first and drop the call
 * when it fails. offline needs a login marker and a non-empty token, and firstApiWithUid and
 * saveInstallAppRecord need a non-empty stored user id.
 */
package com.zalvebex.aiyuebao.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.mvp.presenters.TrackPresenter;

import java.util.HashMap;

public class TrackManager {

    /**
     * Volatile, so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile TrackManager _inst = null;

    public static TrackManager getInstance() {
        if (_inst == null) {
            synchronized (TrackManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager and a presenter.
                if (_inst == null) {
                    _inst = new TrackManager();
                }
            }
        }
        return _inst;
    }

    private TrackPresenter trackPresenter = null;

    private TrackManager() {
        init();
    }

    private void init() {
        trackPresenter = new TrackPresenter();
        // The presenter's view is the application object, so it does not depend on any Activity.
        trackPresenter.attachView((ZalvebexApplication) ZalvebexApplication.getContext());
    }

    /**
     * 回调下线
     */
    public void offline() {
        if (trackPresenter == null) {
            return;
        }
        // Both a stored login marker and a stored token are required; if either one is missing,
        // the call does nothing.
        if (!UserManager.getInstance().userIsLogin()) {
            return;
        }
        if (TextUtils.isEmpty(UserManager.getInstance().getTokenID())) {
            return;
        }
            trackPresenter.offline();

    }

    /**
     * 添加回调记录
     */
    public void addCallImp(String adsrc, String actsrc, String errorcode, String errormsg) {
        if (trackPresenter != null) {
            trackPresenter.addCallImp(adsrc, actsrc, errorcode, errormsg);
        }
    }


    public void reportClickAdEvent() {
        if (trackPresenter != null) {
            trackPresenter.reportClickAdEvent();
        }
    }

    public void innerApp() {
        if (trackPresenter != null) {
            trackPresenter.innerApp();
        }
    }

    /**
     * 提现视频
     */
    public void drawcashVideo() {
        if (trackPresenter != null) {
            trackPresenter.drawcashVideo();
        }
    }

    /**
     * 喜马拉雅时长
     */
    public void addXmlyTime(int time) {
        if (trackPresenter != null) {
            // The time value is passed on unchanged to the presenter's carrier-type timer report.
            trackPresenter.addCarrierTypeTime(time);
        }
    }

    /**
     * 大厅基础信息
     */
    public void getCommonHallBaseMsg() {
        if (trackPresenter != null) {
            trackPresenter.getCommonHallBaseMsg();
        }
    }

    /**
     * 第一次请求带uid
     */
    public void firstApiWithUid() {
        if (trackPresenter == null) {
            return;
        }
        // The call is skipped until UserManager holds a non-empty user id, which saveUserInfo
        // writes.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserID())) {
            return;
        }
            trackPresenter.firstApiWithUid();

    }

    public void saveInstallAppRecord(String type, String name, String file) {
        if (trackPresenter == null) {
            return;
        }
        // Install records are reported only for a user with a stored id; before that they are
        // dropped, not queued.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserID())) {
            return;
        }
            trackPresenter.saveInstallAppRecord(type, name, file);

    }

    public void updataCodeIdForPkgChannel() {
        if (trackPresenter == null) {
            return;
        }
        // The call is forwarded only while AppConfig.isUpdateForPkg is false; this method never
        // changes that flag.
        if (!AppConfig.isUpdateForPkg) {
            trackPresenter.updataCodeIdForPkgChannel();
        }
    }

    /**
     * 上报获得收益
     */
    public void reportAddCoinMsg(Activity context, HashMap<String, Object> params) {
        if (trackPresenter != null) {
            trackPresenter.reportAddCoinMsg(context, params);
        }
    }

    public void reportErrornterface(String url, String msg) {
        if (trackPresenter != null) {
            trackPresenter.reportErrornterface(url, msg);
        }
    }

}
