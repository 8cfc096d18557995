/*
 * Requests one rewarded app-download ad from the Coral source and passes the SDK's callbacks on to
 * a single optional OnAdLoadListener. Callers set the listener with setOnAdLoadListener and then
 * call pull. The request carries a task type, the current user id and a JSON login_key built by
 * getAdMapVO. The SDK then reports load results, click and download progress back through the
 * anonymous CoralADListener. After destroy clears the listener, later callbacks do nothing beyond
 * logging.
 */
package com.zalvebex.aiyuebao.ad.download;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.h5.DownloadProcess;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.loader.ADLoader;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.utils.LogUtil;
import com.zalvebex.library.utils.json.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class CoralDownload {
    public static final int RELEASE_TASK_TYPE_DEBUG=134;
    public static final int RELEASE_TASK_TYPE_RELEASE=103;


    /**
     * Read by every callback at the moment it fires, so replacing or clearing it also affects a
     * request already in flight.
     */
    private OnAdLoadListener mOnAdLoadListener;

    public void pull() {
        // Fixed to the release task type, and captured by the anonymous map initializer below.
        final int type=RELEASE_TASK_TYPE_RELEASE;
        new ADLoader(ZalvebexApplication.getContext())
                .get(ADType.APP_DOWNLOAD)
                .from(ADSource.CORAL)
                .count(1)
                .reward(true).with(new HashMap<String, Object>() {{
                    put("task_type", type);
                    put("account_id", UserManager.getInstance().getUserID());
                    // login_key is the JSON form of the map from getAdMapVO, not a plain string
                    // value.
                    put("login_key", JsonUtil.toJson(getAdMapVO()));
                }}).load(new CoralADListener() {
            @Override
            public boolean onTaskAvailable(RewardTask task) {
                return super.onTaskAvailable(task);
            }

            @Override
            public boolean onTaskNotAvailable(int total, ADError adError) {
                return super.onTaskNotAvailable(total, adError);
            }

            @Override
            public boolean openH5(CoralAD ad, String url) {
                return super.openH5(ad, url);
            }

            @Override
            public boolean download(DownloadProcess process) {
                LogUtil.d("download");
                // Hands the SDK's download process to the listener; with no listener set, only the
                // log line remains.
                if(null!=mOnAdLoadListener){
                    mOnAdLoadListener.onGetDownloadProcess(process);
                }
                return false;
            }

            @Override
            public void onAdFailed(ADError adError) {
                super.onAdFailed(adError);
                LogUtil.d("onAdFailed -> "+adError.description);
                if(null!=mOnAdLoadListener){
                    mOnAdLoadListener.onLoadFail();
                }
            }

            @Override
            public void onAdLoaded(List<CoralAD> coralADs) {
                // Picks one ad at random: with 3 ads, nextInt(3) yields 0, 1 or 2, and the
                // listener receives a one-element list holding that ad.
                if (coralADs != null && coralADs.size() > 0) {//请求成功
                    if(null!=mOnAdLoadListener){
                        try {
                            Random r = new Random();
                            int i = r.nextInt(coralADs.size());
                            mOnAdLoadListener.onLoadSuccess(Collections.singletonList(coralADs.get(i)));
                        } catch (Exception e) {
                            mOnAdLoadListener.onLoadSuccess(Collections.singletonList(coralADs.get(0)));
                        }
                    }
                } else {//请求失败
                    // A null or empty list is reported the same way as onAdFailed.
                    if(null!=mOnAdLoadListener){
                        mOnAdLoadListener.onLoadFail();
                    }
                }
            }

            @Override
            public boolean onAdShow(final CoralAD ad) {
                LogUtil.d("onAdShow");
                return false;
            }

            @Override
            public boolean onAdClicked(final CoralAD ad) {
                LogUtil.d("onAdClicked");

                // A click and onAppDownloading both send onSDKDownloadStart, so the listener can
                // get it more than once for one ad.
                if(null!=mOnAdLoadListener){
                    mOnAdLoadListener.onSDKDownloadStart();
                }
                return false;
            }

            @Override
            public boolean onAppDownloading(CoralAD coralAD, String s) {
                LogUtil.d("onAppDownloading");
                if(null!=mOnAdLoadListener){
                    mOnAdLoadListener.onSDKDownloadStart();
                }
                return false;
            }

            @Override
            public boolean onAppDownloaded(CoralAD coralAD, String s, String s1) {
                LogUtil.d("onAppDownloaded");
                return false;
            }

            @Override
            public boolean onAppInstalled(CoralAD coralAD, String s, String s1) {
                LogUtil.d("onAppInstalled");
                return false;
            }

            @Override
            public boolean onAppActivated(CoralAD coralAD, String s, String s1) {
                LogUtil.d("onAppActivated");
                // 不验证激活
                return false;
            }
        });
    }

    /**
     * Returns this so the call can be chained with pull.
     */
    public CoralDownload setOnAdLoadListener(OnAdLoadListener listener){
        mOnAdLoadListener=listener;
        return this;
    }

    public void destroy(){
        mOnAdLoadListener=null;
    }

    /**
     * Builds the small map that is serialized into the login_key request parameter.
     */
    private HashMap<String, Object> getAdMapVO() {
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("carrierType", "CPD");
        return vo;
    }

    /**
     * onLoadSuccess always receives a single-element list, whatever the SDK returned.
     */
    public interface OnAdLoadListener{
        void onLoadSuccess(List<CoralAD> coralADs);
        void onLoadFail();
        void onGetDownloadProcess(DownloadProcess process);
        void onSDKDownloadStart();
    }
}
