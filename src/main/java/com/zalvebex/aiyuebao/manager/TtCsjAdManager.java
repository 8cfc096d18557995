/*
 * Holds the ad SDK app id and name, and sets up TTAdSdk once per process, exposing its manager
 * through get. init builds a TTAdConfig and calls TTAdSdk.init only when sInit is false, then sets
 * sInit. get throws until that has happened, while getVersion calls the SDK without that check.
 * The ad slot ids are public mutable statics that start as empty strings. They are overwritten at
 * runtime by updataIdByChannel from an AdcodeBean or by updataIdByPkg from a ServerAdBean, and
 * whichever call comes last wins. Those two methods write only the award, walk, water,
 * morning-clock, eat, banner and full-screen slots; this class leaves the other ids empty.
 */
package com.zalvebex.aiyuebao.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalvebex.aiyuebao.BuildConfig;
import com.zalvebex.aiyuebao.mvp.model.AdcodeBean;
import com.zalvebex.aiyuebao.mvp.model.ServerAdBean;

public class TtCsjAdManager {
    public static final String TT_AD_APPID = "YOUR_TT_AD_APPID";
    public static final String TT_AD_NAME = "爱乐宝";


    /**
     * The ids are non-final so the update methods can replace them at runtime; code that copies a
     * value before an update keeps the old id.
     */
    public static String TT_AD_SPLASH_POSTID = "";

    //我的
    public static String TT_AD_BANNER_MY = "";

    //个人开发
    public static String TT_AD_VEDIO_MAIN_DEV = "";

    //喝水
    public static String TT_AD_VEDIO_DRINK = "";
    //走路
    public static String TT_AD_VEDIO_WALK = "";
    //大厅
    public static String TT_AD_VEDIO_MAIN = "";
    //砸蛋
    public static String TT_AD_VEDIO_ERASE = "";
    //转盘
    public static String TT_AD_VEDIO_TURNABLE = "";
    //超级多的弹窗
    public static String TT_AD_VEDIO_MOREDIALOG = "";
    //签到
    public static String TT_AD_VEDIO_SIGN = "";
    //吃饭
    public static String TT_AD_VEDIO_EAT = "";
    //离线
    public static String TT_AD_VEDIO_OFFINELINE = "";
    //提现
    public static String TT_AD_VEDIO_DRAWCASH = "";
    //提现最多领
    public static String TT_AD_VEDIO_MOST = "";
    //祝福袋视频类型广告
    public static String TT_AD_VEDIO_BLESSINGBAG = "";
    //首页倒计时视频
    public static String TT_AD_VEDIO_HOMEVEDIO = "";
    //首页金币布局宝箱倒计时视频
    public static String TT_AD_VEDIO_SMALLHOMEVEDIO = "";
    //快应用列表广告
    public static String TT_AD_VEDIO_KYLVEDIO = "";

    //全屏
    public static String TT_AD_FULLVEDIO_ALL = "";

    //喜马拉雅
    public static String TT_AD_NATIVEEXPRESS_XMLY = "";
    //奖励
    public static String TT_AD_NATIVEEXPRESS_AWARD = "";
    //走路
    public static String TT_AD_NATIVEEXPRESS_WALK = "";
    //喝水
    public static String TT_AD_NATIVEEXPRESS_WATER = "";
    //起床
    public static String TT_AD_NATIVEEXPRESS_MORNINGCLOCK = "";
    //吃饭
    public static String TT_AD_NATIVEEXPRESS_EAT = "";

    /**
     * Set only after TTAdSdk.init returns, so an init call that throws leaves it false and the
     * next init call tries again.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            // Fails fast instead of returning an SDK manager that has not been set up.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        // After the first successful call, later init calls do nothing, so the config is built
        // only once.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    public static String getVersion() {
        // Unlike get, there is no sInit check here.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    private static TTAdConfig buildConfig(Context context) {
        // The SDK debug switch follows BuildConfig.DEBUG, so it is on only in debug builds.
        boolean debug = false;
        if (BuildConfig.DEBUG) {
            debug = true;
        }
        return new TTAdConfig.Builder()
                .appId(TT_AD_APPID)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(TT_AD_NAME) //appName
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示,不传该字段默认展示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(debug)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合,没有设置的网络下点击下载apk会有二次确认弹窗，弹窗中会披露应用信息
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }

    public static void updataIdByChannel(AdcodeBean adcodeBean) {
        // A null bean changes nothing. Otherwise the values are copied even when null or empty:
        // csjv1 goes to the award slot, csjv2 to all four of walk, water, morning clock and eat,
        // and csjv4 to the banner.
        if (adcodeBean != null) {
            //奖励
            TT_AD_NATIVEEXPRESS_AWARD = adcodeBean.getCsjv1();
            //走路
            TT_AD_NATIVEEXPRESS_WALK = adcodeBean.getCsjv2();
            //喝水
            TT_AD_NATIVEEXPRESS_WATER = adcodeBean.getCsjv2();
            //起床
            TT_AD_NATIVEEXPRESS_MORNINGCLOCK = adcodeBean.getCsjv2();
            //吃饭
            TT_AD_NATIVEEXPRESS_EAT = adcodeBean.getCsjv2();
            //我的cta
            TT_AD_BANNER_MY = adcodeBean.getCsjv4();
        }
    }

    public static void updataIdByPkg(ServerAdBean serverAdBean) {
        // All three checks must pass before any id changes. A bean without a vedio section leaves
        // every slot as it was, even when it carries express or fullvedio ids.
        if (serverAdBean == null) return;
        if (serverAdBean.getCsj() == null) return;
        if (serverAdBean.getCsj().getVedio() == null) return;
        serverAdBean.getCsj().getVedio();
        //奖励
        if (serverAdBean.getCsj().getExpress() != null && !TextUtils.isEmpty(serverAdBean.getCsj().getExpress().getEXPRESS_DIALOG()))
            TT_AD_NATIVEEXPRESS_AWARD = serverAdBean.getCsj().getExpress().getEXPRESS_DIALOG();

        //走路
        if (serverAdBean.getCsj().getExpress() != null && !TextUtils.isEmpty(serverAdBean.getCsj().getExpress().getEXPRESS_COMMON())) {
            // One EXPRESS_COMMON value fills four slots. An empty value leaves all four unchanged,
            // whereas updataIdByChannel copies its values even when they are empty.
            TT_AD_NATIVEEXPRESS_WALK = serverAdBean.getCsj().getExpress().getEXPRESS_COMMON();

            //喝水
            TT_AD_NATIVEEXPRESS_WATER = serverAdBean.getCsj().getExpress().getEXPRESS_COMMON();

            //起床
            TT_AD_NATIVEEXPRESS_MORNINGCLOCK = serverAdBean.getCsj().getExpress().getEXPRESS_COMMON();

            //吃饭
            TT_AD_NATIVEEXPRESS_EAT = serverAdBean.getCsj().getExpress().getEXPRESS_COMMON();
        }
        //全屏
        if (serverAdBean.getCsj().getFullvedio() != null && !TextUtils.isEmpty(serverAdBean.getCsj().getFullvedio().getFULLVEDIO_COMMON())) {
            // The full-screen slot is replaced only by a non-empty FULLVEDIO_COMMON; otherwise its
            // earlier value stays.
            TT_AD_FULLVEDIO_ALL = serverAdBean.getCsj().getFullvedio().getFULLVEDIO_COMMON();

        }
    }


}
