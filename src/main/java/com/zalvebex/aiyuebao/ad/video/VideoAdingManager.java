/*
 * Picks one of several video-ad channels for a reward request, loads it through that channel's
 * manager and reports the outcome to a single listener. One process-wide instance holds a manager
 * per channel and the integer weights given to initAdWeight, and it reads each channel's remaining
 * count from AppConfig. loadAding picks a channel by carrier type, by an alternating high-weight
 * pick or by a weighted random draw among channels with count left. loadFailAding instead walks a
 * fixed priority order. loadAdVideo attaches a status listener, lowers that channel's count on
 * success and relays results by ad-type string; onDestroy detaches and drops every manager, the
 * receiver and the activity.
 */
package com.zalvebex.aiyuebao.ad.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.TrackManager;
import com.zalvebex.aiyuebao.mvp.model.VideoAdingBean;
import com.zalvebex.aiyuebao.mvp.model.WeightBean;
import com.zalvebex.aiyuebao.service.AppInstallService;
import com.zalvebex.aiyuebao.utils.AppUtil;
import com.zalvebex.aiyuebao.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class VideoAdingManager {

    private static final String TAG = VideoAdingManager.class.getSimpleName();

    /**
     * Single shared instance; it is created by the first getInstance call and onDestroy never
     * clears it.
     */
    private static VideoAdingManager _inst;
    /**
     * Activity passed to every manager's loadAd; loadAding and loadFailAding replace it on each
     * call and onDestroy sets it to null.
     */
    private Activity activity;
    /**
     * One-shot flag: getVideoAdType reads it once and resets it to false, so setIsHighWeight(true)
     * affects only the next weighted pick.
     */
    private boolean isHighWeight = false;
    /**
     * 是否为头条的视频广告
     */
    private boolean isTTVideoAd = false;
    /**
     * 是否是视频广告安装中
     */
    private boolean isVideoAdDownload = false;

    private CsjVideoAdManager csjVideoAdManager; //穿山甲广告管理类
    private YlhVideoAdManager ylhVideoAdManager; //优量汇广告管理类
    private CsjFullVideoAdManager csjFullVideoAdManager; // 穿山甲全屏广告管理类
    private ShVideoAdManager shVideoAdManager;
    private MhVideoAdManager mhVideoAdManager;
    private WnVideoAdManager wnVideoAdManager;
    private KsVideoAdManager ksVideoAdManager; // 快手视频广告管理类

    /**
     * Relative weights used only by getRandomWeight; they stay 0 until initAdWeight is called, and
     * a channel with weight 0 is never drawn.
     */
    private int csjVideoWeight;
    private int ylhWeight;
    private int wnWeight;
    private int flVideoWeight;
    private int shVideoWeight;
    private int csjFullVideoWeight;
    private int ksVideoWeight;

    /**
     * Scratch list that getRandomWeight rebuilds on every draw; its order is the walk order of the
     * weighted selection.
     */
    private ArrayList<WeightBean> weightList;

    /**
     * Single receiver of success, fail and error events; every callback site checks it for null,
     * so loads still run when it is unset.
     */
    private VideoAdingListener videoAdingListener;

    /**
     * Install-broadcast receiver; non-null means registerBroad has already registered it and
     * started AppInstallService.
     */
    private BroadcastReceiver mReceiverBroadcastReceiver = null;
    /**
     * Activity the receiver was registered on; onDestroy unregisters through this one because
     * activity may have been replaced since then.
     */
    private Activity receiverActivity = null;

    /**
     * Only the first call uses its argument; later calls return the existing instance and ignore
     * the activity passed in.
     */
    public static VideoAdingManager getInstance(Activity activity){
        if(null == _inst){
            WeakReference<Activity> activity1 = new WeakReference<>(activity);
            _inst = new VideoAdingManager(activity1.get());
        }

        return _inst;
    }

    private VideoAdingManager(Activity activity){
        init(activity);
    }

    /**
     * Fetches every channel manager up front; managers that onDestroy later nulls are fetched
     * again on demand inside loadAdVideo.
     */
    private void init(Activity activity){
        this.activity = activity;
        csjVideoAdManager = CsjVideoAdManager.getInstance(activity);
        ylhVideoAdManager = YlhVideoAdManager.getInstance();
        wnVideoAdManager = WnVideoAdManager.Companion.getInstance();
        shVideoAdManager = ShVideoAdManager.Companion.getInstance(activity);
        csjFullVideoAdManager = CsjFullVideoAdManager.getInstance(activity);
        ksVideoAdManager = KsVideoAdManager.Companion.getInstance();
        mhVideoAdManager = MhVideoAdManager.Companion.getInstance();
        weightList = new ArrayList<>();
    }

    /**
     * 注册广播
     */
    private void registerBroad(){
        // Returns at once in super-task mode, so no service starts and no install records are
        // saved from ad downloads.
        if(AppConfig.isSuperTask){return;}
        // Keeps registration to once per lifetime; each adDownload callback calls this, and
        // repeats end here until onDestroy clears the receiver.
        if(mReceiverBroadcastReceiver != null){
            return;
        }
        activity.startService(new Intent(activity,AppInstallService.class));
        mReceiverBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent == null){
                    return;
                }
                try {
                    // The package name arrives in the "pkg" extra; any exception in the lookup or
                    // the save is caught so a bad broadcast does not crash onReceive.
                    String pkg = intent.getStringExtra("pkg");
                    String appName = AppUtil.INSTANCE.getAppName(pkg,activity);
                    TrackManager.getInstance().saveInstallAppRecord(pkg,appName,"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvebex.aiyuebao.updateInstallPkg");
        // Remembered before registering so teardown uses the same activity even after loadAding
        // swaps activity.
        receiverActivity = activity;
        activity.registerReceiver(mReceiverBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化广告权重
     */
    public void initAdWeight(int csjVideoWeight, int ylhWeight, int wnWeight, int flVideoWeight, int shVideoWeight, int csjFullVideoWeight, int ksVideoWeight){
        // Only stores the seven weights; it does not touch the remaining counts in AppConfig,
        // which also decide whether a channel enters the draw.
        this.csjVideoWeight = csjVideoWeight;
        this.ylhWeight = ylhWeight;
        this.wnWeight = wnWeight;
        this.flVideoWeight = flVideoWeight;
        this.shVideoWeight = shVideoWeight;
        this.csjFullVideoWeight = csjFullVideoWeight;
        this.ksVideoWeight = ksVideoWeight;
    }

    /**
     * 正常权重加载广告
     * @param activity
     */
    public void loadAding(Activity activity, VideoAdingBean videoAdingBean){
        // Replaces the stored activity on every call, so a load after onDestroy works again and
        // lets loadAdVideo fetch managers anew.
        WeakReference<Activity> activity1 = new WeakReference<>(activity);
        this.activity = activity1.get();

        //首先复原广告安装中状态
        isVideoAdDownload = false;
        // With the flag set, the carrier types listed in firstLoadFlVideo always go to
        // Fl_VEDIO_AD, whatever that channel's remaining count is.
        if(AppConfig.flVideoFlag){
            firstLoadFlVideo(videoAdingBean);
        }else {
            String adType = getVideoAdType();
            loadAdVideo(adType, videoAdingBean);
        }
    }

    private void firstLoadFlVideo(VideoAdingBean videoAdingBean){
        String adType;
        //按广告位加载广告
        switch (videoAdingBean.getCarrierType()){
            case "CHALLENGE_VEDIO": //挑战赛
            case "HOMEWATER":
            case "WALK": //走路赚钱
            case "WALK_BUBBLE": //走路赚钱气泡
            case "SIGNIN_HOMEPAGE_CARD": //签到卡片
            case "OFFLINE_DOUBLE":
            case "EATMEAL_SUBSIDY": //吃饭
                adType = "Fl_VEDIO_AD";
                break;
            default:
                // Any other carrier type, for example "SIGNIN", gets the normal high-weight or
                // weighted-random choice.
                adType = getVideoAdType();
                break;
        }

        loadAdVideo(adType, videoAdingBean);
    }

    /**
     * 失败加载广告
     * @param activity
     */
    public void loadFailAding(Activity activity, VideoAdingBean videoAdingBean){
        // Fallback entry after a failed load: it uses the fixed priority order and ignores weights
        // and the high-weight flag.
        WeakReference<Activity> activity1 = new WeakReference<>(activity);
        this.activity = activity1.get();

        //首先复原广告安装中状态
        isVideoAdDownload = false;
        String adType = getNextAdType();
        loadAdVideo(adType, videoAdingBean);
    }

    //获取下一个广告
    private String getNextAdType(){
        String adType;
        // Priority order is CSJ, YLH, CSJFULL, KS, SH; the first channel with a positive count
        // wins. SDHZ is never picked here, and Fl_VEDIO_AD is returned even when its own count is
        // 0.
        if (AppConfig.csjVideoAdCount > 0) {
            adType = "CSJ_VEDIO_AD";
        } else if (AppConfig.ylhAdCount > 0) {
            adType = "YLH_VEDIO_AD";
        }else if (AppConfig.csjFullVedioAdCount > 0) {
            adType = "CSJFULL_VEDIO_AD";
        }else if (AppConfig.ksVideoAdCount > 0) {
            adType = "KS_VEDIO_AD";
        }else if (AppConfig.shVideoAdCount > 0) {
            adType = "SH_VEDIO_AD";
        }else {
            adType = "Fl_VEDIO_AD";
        }
        return adType;
    }

    /**
     * 获取要加载的视频广告类型
     */
    private String getVideoAdType(){
        String adType;
        // The high-weight path ignores both weights and remaining counts and only alternates
        // between two channels.
        if(isHighWeight){
            adType = getHighWeight();
        }else {
            adType = getRandomWeight();
        }
        // Reset after every selection, so the flag never carries into a second load.
        isHighWeight = false;
        LogUtil.d(TAG,"权重结果返回的广告类型：" + adType);
        return adType;
    }

    /**
     * 设置是否权重最高
     * @param isHighWeight
     */
    public void setIsHighWeight(boolean isHighWeight) {
        this.isHighWeight = isHighWeight;
    }

    /**
     * 最高权重的广告
     */
    private String getHighWeight(){
        // Flips before testing, so the first call after start returns CSJ_VEDIO_AD, the next
        // YLH_VEDIO_AD, and so on. The alternation holds for the life of the instance.
        isTTVideoAd = !isTTVideoAd;
        if(isTTVideoAd){
            return "CSJ_VEDIO_AD";
        }
        return "YLH_VEDIO_AD";
    }

    /**
     * 随机权重获取广告
     */
    private String getRandomWeight(){
        // Cleared on each call so entries from an earlier draw never count twice; the list is
        // allocated in init.
        if (weightList != null){
            weightList.clear();
        }
        int weight = 0;
        // A channel joins the draw only while its AppConfig count is above 0, and it joins in this
        // fixed order.
        if (AppConfig.csjVideoAdCount > 0){
            weightList.add(new WeightBean(csjVideoWeight, "CSJ_VEDIO_AD"));
            weight += csjVideoWeight;
            LogUtil.d(TAG,"权重值：csjVideoWeight:" + csjVideoWeight);
        }

        if (AppConfig.ylhAdCount > 0){
            weightList.add(new WeightBean(ylhWeight, "YLH_VEDIO_AD"));
            weight += ylhWeight;
            LogUtil.d(TAG,"权重值：ylhWeight:" + ylhWeight);
        }

        if (AppConfig.csjFullVedioAdCount > 0){
            weightList.add(new WeightBean(csjFullVideoWeight, "CSJFULL_VEDIO_AD"));
            weight += csjFullVideoWeight;
            LogUtil.d(TAG,"权重值：csjFullVideoWeight:" + csjFullVideoWeight);
        }

        if (AppConfig.ksVideoAdCount > 0){
            weightList.add(new WeightBean(ksVideoWeight, "KS_VEDIO_AD"));
            weight += ksVideoWeight;
            LogUtil.d(TAG,"权重值：ksWeight:" + ksVideoWeight);
        }

        if (AppConfig.shVideoAdCount > 0){
            weightList.add(new WeightBean(shVideoWeight, "SH_VEDIO_AD"));
            weight += shVideoWeight;
            LogUtil.d(TAG,"权重值：shWeight:" + shVideoWeight);
        }

        if (AppConfig.wnVideoAdCount > 0){
            weightList.add(new WeightBean(wnWeight, "SDHZ_VEDIO_AD"));
            weight += wnWeight;
            LogUtil.d(TAG,"权重值：sdhzWeight:" + wnWeight);
        }

        if (AppConfig.flVideoAdCount > 0){
            weightList.add(new WeightBean(flVideoWeight, "Fl_VEDIO_AD"));
            weight += flVideoWeight;
            LogUtil.d(TAG,"权重值：flVideoWeight:" + flVideoWeight);
        }

        // Returns "" when no channel has count left or the weights sum to 0 or less; loadAdVideo
        // matches no branch for "", so no load starts and no listener callback fires.
        if (weightList != null && weightList.size() > 0 && weight > 0){
            //权重值
            LogUtil.d(TAG,"1、权重总值：" + weight);
            Random r = new Random();
            //随机值
            int randomWeight = r.nextInt(weight) + 1;
            LogUtil.d(TAG,"2、权重随机值：" + randomWeight);
            // Example: entries CSJ 30, YLH 50, Fl 20 give a total of 100. A draw of 45 leaves 15
            // after CSJ, still above 0, then −35 after YLH, so YLH_VEDIO_AD is returned; a draw of
            // 30 already reaches 0 at CSJ.
            for (WeightBean weightBean : weightList) {
                randomWeight -= weightBean.getWeight();
                if (randomWeight <= 0){
                    LogUtil.d(TAG,"3、权重结果：" + weightBean.getType());
                    return weightBean.getType();
                }
            }
        }
        // Also reached if the loop never drops to 0. With non-negative weights that cannot happen,
        // since the draw is at most the total.
        return "";
    }

    /**
     * 视频广告是否下载状态
     */
    public boolean isVideoAdDownload() {
        // True from a channel's adDownload callback until the next loadAding or loadFailAding
        // resets it.
        return isVideoAdDownload;
    }

    /**
     * 是否所有视频广告的剩余次数都已用完
     */
    public boolean getVideoFinishFlag(){
        int csjAdCount = AppConfig.csjVideoAdCount;
        int ylhAdCount = AppConfig.ylhAdCount;
        int wnAdCount = AppConfig.wnVideoAdCount;
        int flAdCount = AppConfig.flVideoAdCount;
        int tzAdCount = AppConfig.shVideoAdCount;
        int ksAdCount = AppConfig.ksVideoAdCount;
        int csjFullAdCount = AppConfig.csjFullVedioAdCount;
        // True only when all seven counts, SDHZ and Fl included, are 0 or less; one channel with
        // count left makes it false.
        return (ylhAdCount <= 0 && csjAdCount <= 0 && wnAdCount <= 0 && flAdCount <= 0 && tzAdCount <= 0 && csjFullAdCount <= 0 && ksAdCount <= 0);

    }

    /**
     * Clears each manager's listener before destroying it so late events cannot reach
     * videoAdingListener. Neither the singleton nor videoAdingListener is cleared.
     */
    public void onDestroy() {
        if(csjVideoAdManager != null){
            csjVideoAdManager.setVideoAdStatusListener(null);
            csjVideoAdManager.onDestroy();
            csjVideoAdManager = null;
        }
        if(ylhVideoAdManager != null){
            ylhVideoAdManager.setVideoAdStatusListener(null);
            ylhVideoAdManager.onDestroy();
            ylhVideoAdManager = null;
        }
        if(wnVideoAdManager != null){
            wnVideoAdManager.setVideoAdStatusListener(null);
            wnVideoAdManager.onDestroy();
            wnVideoAdManager = null;
        }
        if(csjFullVideoAdManager != null){
            csjFullVideoAdManager.setVideoAdStatusListener(null);
            csjFullVideoAdManager.onDestroy();
            csjFullVideoAdManager = null;
        }
        if(shVideoAdManager != null){
            shVideoAdManager.setVideoAdStatusListener(null);
            shVideoAdManager.onDestroy();
            shVideoAdManager = null;
        }
        // Stops the install service and unregisters the receiver through receiverActivity, then
        // clears both so a later download can register again.
        if(mReceiverBroadcastReceiver != null){
            receiverActivity.stopService(new Intent(receiverActivity,AppInstallService.class));
            receiverActivity.unregisterReceiver(mReceiverBroadcastReceiver);
            mReceiverBroadcastReceiver = null;
            receiverActivity = null;
        }
        if(mhVideoAdManager != null){
            mhVideoAdManager.setVideoAdStatusListener(null);
            mhVideoAdManager.onDestroy();
            mhVideoAdManager = null;
        }
        if(ksVideoAdManager != null){
            ksVideoAdManager.setVideoAdStatusListener(null);
            ksVideoAdManager.onDestroy();
            ksVideoAdManager = null;
        }
        // After this only loadAding or loadFailAding restore an activity; until then loadAdVideo
        // reports videoAdingListenerError for any manager it has to fetch.
        activity = null;
    }

    /**
     * Replaces any earlier listener; events from loads already started go to the listener set at
     * the time they fire.
     */
    public void setVideoAdingListener(VideoAdingListener videoAdingListener) {
        this.videoAdingListener = videoAdingListener;
    }

    /**
     * 加载广告视频
     * @param adType
     */
    private void loadAdVideo(String adType, VideoAdingBean videoAdingBean){
        // Each branch follows the same steps: fetch the manager if onDestroy nulled it, replace
        // its status listener, then call loadAd with the coin, carrier type and extra id of the
        // request.
        try {
            if(TextUtils.equals(adType, "YLH_VEDIO_AD")){
                // A missing manager is fetched again only when an activity is present; otherwise
                // the request ends at once with an error for this ad type.
                if(ylhVideoAdManager == null){
                    if(activity == null){
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerError("YLH_VEDIO_AD");
                        }
                        return;
                    }
                    ylhVideoAdManager = YlhVideoAdManager.getInstance();
                }
                // Setting a new listener here replaces the one from any earlier request to this
                // manager, so only the latest request gets its callbacks.
                ylhVideoAdManager.setVideoAdStatusListener(new VideoAdStatusListener() {
                    @Override
                    public void adFail() {
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerFail("YLH_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adSuccess() {
                        // The count drops only on success; this is what removes the channel from
                        // getRandomWeight and getNextAdType once it reaches 0.
                        AppConfig.ylhAdCount--;
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerSuccess("YLH_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adDownload() {
                        // Marks the install state before registerBroad, which may return early, so
                        // isVideoAdDownload is true even in super-task mode.
                        isVideoAdDownload = true;
                        registerBroad();
                    }
                });
                ylhVideoAdManager.loadAd(activity,videoAdingBean.getCurCoin(),videoAdingBean.getCarrierType(),videoAdingBean.getExtraId());
            }else if(TextUtils.equals(adType, "CSJ_VEDIO_AD")){
                if(csjVideoAdManager == null){
                    if(activity == null){
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerError("CSJ_VEDIO_AD");
                        }
                        return;
                    }
                    csjVideoAdManager = CsjVideoAdManager.getInstance(activity);
                }
                csjVideoAdManager.setVideoAdStatusListener(new VideoAdStatusListener() {
                    @Override
                    public void adFail() {
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerFail("CSJ_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adSuccess() {
                        AppConfig.csjVideoAdCount--;
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerSuccess("CSJ_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adDownload() {
                        isVideoAdDownload = true;
                        registerBroad();
                    }
                });
                csjVideoAdManager.loadAd(activity,videoAdingBean.getCurCoin(),videoAdingBean.getCarrierType(),videoAdingBean.getExtraId());
            }else if(TextUtils.equals(adType, "SDHZ_VEDIO_AD")){
                if(wnVideoAdManager == null){
                    if(activity == null){
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerError("SDHZ_VEDIO_AD");
                        }
                        return;
                    }
                    wnVideoAdManager = WnVideoAdManager.Companion.getInstance();
                }
                wnVideoAdManager.setVideoAdStatusListener(new VideoAdStatusListener() {
                    @Override
                    public void adSuccess() {
                        AppConfig.wnVideoAdCount--;
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerSuccess("SDHZ_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adFail() {
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerFail("SDHZ_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adDownload() {
                        isVideoAdDownload = true;
                        registerBroad();
                    }
                });
                wnVideoAdManager.loadAd(activity,videoAdingBean.getCurCoin(),videoAdingBean.getCarrierType(),videoAdingBean.getExtraId());
            }else if(TextUtils.equals(adType, "CSJFULL_VEDIO_AD")){
                if(csjFullVideoAdManager == null){
                    if(activity == null){
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerError("CSJFULL_VEDIO_AD");
                        }
                        return;
                    }
                    csjFullVideoAdManager = CsjFullVideoAdManager.getInstance(activity);
                }
                csjFullVideoAdManager.setVideoAdStatusListener(new VideoAdStatusListener() {
                    @Override
                    public void adSuccess() {
                        AppConfig.csjFullVedioAdCount--;
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerSuccess("CSJFULL_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adFail() {
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerFail("CSJFULL_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adDownload() {
                        isVideoAdDownload = true;
                        registerBroad();
                    }
                });
                csjFullVideoAdManager.loadAd(activity,videoAdingBean.getCurCoin(),videoAdingBean.getCarrierType(),videoAdingBean.getExtraId());
            }else if(TextUtils.equals(adType, "SH_VEDIO_AD")){
                if(shVideoAdManager == null){
                    if(activity == null){
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerError("SH_VEDIO_AD");
                        }
                        return;
                    }
                    shVideoAdManager = ShVideoAdManager.Companion.getInstance(activity);
                }
                shVideoAdManager.setVideoAdStatusListener(new VideoAdStatusListener() {
                    @Override
                    public void adSuccess() {
                        AppConfig.shVideoAdCount--;
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerSuccess("SH_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adFail() {
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerFail("SH_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adDownload() {
                        isVideoAdDownload = true;
                        registerBroad();
                    }
                });
                shVideoAdManager.loadAd(activity,videoAdingBean.getCurCoin(),videoAdingBean.getCarrierType(),videoAdingBean.getExtraId());
            }else if(TextUtils.equals(adType, "KS_VEDIO_AD")){
                if(ksVideoAdManager == null){
                    if(activity == null){
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerError("KS_VEDIO_AD");
                        }
                        return;
                    }
                    ksVideoAdManager = KsVideoAdManager.Companion.getInstance();
                }
                ksVideoAdManager.setVideoAdStatusListener(new VideoAdStatusListener() {
                    @Override
                    public void adSuccess() {
                        AppConfig.ksVideoAdCount--;
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerSuccess("KS_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adFail() {
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerFail("KS_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adDownload() {
                        isVideoAdDownload = true;
                        registerBroad();
                    }
                });
                ksVideoAdManager.loadAd(activity,videoAdingBean.getCurCoin(),videoAdingBean.getCarrierType(),videoAdingBean.getExtraId());
            }else if(TextUtils.equals(adType, "Fl_VEDIO_AD")){
                if(mhVideoAdManager == null){
                    if(activity == null){
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerError("Fl_VEDIO_AD");
                        }
                        return;
                    }
                    mhVideoAdManager = MhVideoAdManager.Companion.getInstance();
                }
                mhVideoAdManager.setVideoAdStatusListener(new VideoAdStatusListener() {
                    @Override
                    public void adSuccess() {
                        AppConfig.flVideoAdCount--;
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerSuccess("Fl_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adFail() {
                        if(videoAdingListener != null){
                            videoAdingListener.videoAdingListenerFail("Fl_VEDIO_AD");
                        }
                    }

                    @Override
                    public void adDownload() {
                        isVideoAdDownload = true;
                        registerBroad();
                    }
                });
                mhVideoAdManager.loadAd(activity,videoAdingBean.getCurCoin(),videoAdingBean.getCarrierType(),videoAdingBean.getExtraId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(videoAdingListener != null){
                videoAdingListener.videoAdingListenerError(videoAdingBean.getCarrierType());
            }
        }
    }

    /**
     * 回调
     */
    public interface VideoAdingListener{
        /**
         * The type argument is the ad-type string of the channel, such as "CSJ_VEDIO_AD". Success
         * fires after that channel's count has been lowered.
         */
        void videoAdingListenerSuccess(String type);
        /**
         * Fires when a channel manager reports adFail; the count stays unchanged, so loadFailAding
         * may pick the same channel again.
         */
        void videoAdingListenerFail(String type);
        /**
         * Fires when no activity is available to fetch a missing manager, with the ad type, or
         * when loadAdVideo catches an exception, with the carrier type.
         */
        void videoAdingListenerError(String type);
    }

}
