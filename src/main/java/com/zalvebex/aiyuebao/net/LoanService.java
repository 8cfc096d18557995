/*
 * Declares the app's backend API as a Retrofit interface: each method is one POST path resolved
 * against Factory.baseUrl and returns an RxJava Observable of the server's BaseResponse wrapper
 * with a typed payload, or a raw JsonObject or Object where no model class is used. Methods with a
 * body send a string-keyed map that Gson writes as JSON. Factory.create builds the OkHttp client
 * with timeouts, optional debug logging and then OkHttpInterceptor, so every call is signed there.
 * URLs containing "common/" keep plain data, while other paths, including "api/", "na/" and
 * "stasticis/", have their request payload and reply data AES-encrypted.
 */
package com.zalvebex.aiyuebao.net;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.zalvebex.aiyuebao.BuildConfig;
import com.zalvebex.aiyuebao.mvp.model.AccountMsgBean;
import com.zalvebex.aiyuebao.mvp.model.BannerBean;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.CashoutChallengeBean;
import com.zalvebex.aiyuebao.mvp.model.ClickTurnBean;
import com.zalvebex.aiyuebao.mvp.model.CodeBean;
import com.zalvebex.aiyuebao.mvp.model.CommonParamBean;
import com.zalvebex.aiyuebao.mvp.model.CpdBean;
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean;
import com.zalvebex.aiyuebao.mvp.model.DrawcashRecordBean;
import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean;
import com.zalvebex.aiyuebao.mvp.model.GoldRecordBean;
import com.zalvebex.aiyuebao.mvp.model.KylBean;
import com.zalvebex.aiyuebao.mvp.model.KylTabBean;
import com.zalvebex.aiyuebao.mvp.model.MainVideoMsgBean;
import com.zalvebex.aiyuebao.mvp.model.MealBean;
import com.zalvebex.aiyuebao.mvp.model.MorningClockBean;
import com.zalvebex.aiyuebao.mvp.model.MyInfo;
import com.zalvebex.aiyuebao.mvp.model.ServerAdBean;
import com.zalvebex.aiyuebao.mvp.model.SignCardBean;
import com.zalvebex.aiyuebao.mvp.model.TaskCpdBean;
import com.zalvebex.aiyuebao.mvp.model.TurnBean;
import com.zalvebex.aiyuebao.mvp.model.UserBean;
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean;
import com.zalvebex.aiyuebao.mvp.model.Version;
import com.zalvebex.aiyuebao.mvp.model.WalkBean;
import com.zalvebex.aiyuebao.mvp.model.WaterBean;
import com.zalvebex.aiyuebao.mvp.model.XmlyUnlockBean;
import com.zalvebex.aiyuebao.utils.AESUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface LoanService {

    //==================================登录=====================================
    //游客登录
    @POST("api/visitorlogin")
    Observable<BaseResponse<UserBean>> visitorlogin(@Body Map<String, Object> parmsMap);

    //微信登录
    @POST("api/wechatlogin")
    Observable<BaseResponse<UserBean>> wechatlogin(@Body Map<String, Object> parmsMap);

    //手机登录
    @POST("api/mobilelogin")
    Observable<BaseResponse<UserBean>> login(@Body Map<String, Object> parmsMap);

  
    //发送验证码
    @POST("api/sendMobileCode")
    Observable<BaseResponse<Object>> sendMobileCode(@Body Map<String, Object> parmsMap);

    //绑定手机验证码
    @POST("api/sendMobileBindingCode")
    Observable<BaseResponse<Object>> sendMobileBindingCode(@Body Map<String, Object> parmsMap);

    //绑定手机号
    @POST("api/bindingMobile")
    Observable<BaseResponse<UserBean>> bindingMobile(@Body Map<String, Object> parmsMap);

    //绑定微信
    @POST("api/bindingWechat")
    Observable<BaseResponse<UserBean>> bindingWechat(@Body Map<String, Object> parmsMap);

    /**
     * Replies typed as JsonObject are not mapped to a model, so callers read fields by name and
     * get no compile-time check of the reply's shape.
     */
    @POST("api/firstApiWithUid")
    Observable<BaseResponse<JsonObject>> firstApiWithUid(@Body Map<String, Object> parmsMap);

  
    //==================================用户=====================================
  
    //获取首页基本数据
    @POST("api/getHallBaseMsg")
    Observable<BaseResponse<UserTaskMsgBean>> getHallBaseMsg();

    
    //签到接口
    @POST("api/signInHomePage")
    Observable<BaseResponse<Object>> signInHomePage();

    //阅读时间
    @POST("api/addReadSeconds")
    Observable<BaseResponse<JsonObject>> addReadSeconds(@Body Map<String, Object> parmsMap);
  
    @POST("api/getMealMsg")
    Observable<BaseResponse<MealBean>> getMealMsg();

  
    /**
     * An endpoint with the same name also exists under "na/" (comSaveTerminalInfo). This method
     * posts to the "api/" path, and both paths are encrypted because neither contains "common/".
     */
    @POST("api/saveTerminalInfo")
    Observable<BaseResponse<Object>> saveTerminalInfo(@Body Map<String, Object> parmsMap);
  
    //提现
    @POST("api/addCashoutReq")
    Observable<BaseResponse<Object>> addCashoutReq(@Body Map<String, Object> parmsMap);

    //退出登录
    @POST("api/offline")
    Observable<BaseResponse<Object>> offline();

    /**
     * The reply is typed as Object, so Gson leaves the data as generic maps or lists and callers
     * normally use only the wrapper's status.
     */
    @POST("api/riskinfo/save")
    Observable<BaseResponse<Object>> riskinfo(@Body Map<String, Object> parmsMap);

    /**
     * Nested paths such as "api/game/..." still count as encrypted, because the interceptor only
     * checks for "common/" in the URL.
     */
    @POST("api/game/baseMsg")
    Observable<BaseResponse<JsonObject>> getGameInfo();
  
    @POST("api/getFriendsGiveTodayList")
    Observable<BaseResponse<FriendHallMsgBean>> getFriendsGiveTodayList();



    /**
     * Reads the account state. toKeepAccount below performs the action and returns a refreshed
     * UserBean.
     */
    @POST("api/getKeepAccountMsg")
    Observable<BaseResponse<AccountMsgBean>> getKeepAccountMsg(@Body Map<String,Object> parmsMap);

    @POST("api/toKeepAccount")
    Observable<BaseResponse<UserBean>> toKeepAccount(@Body Map<String,Object> parmsMap);

  
    @POST("api/reportClickAdEvent")
    Observable<BaseResponse<JsonObject>> reportClickAdEvent();

  
    @POST("api/getWalkMsg")
    Observable<BaseResponse<WalkBean>> getWalkMsg();

    @POST("api/clickForWalk")
    Observable<BaseResponse<JsonObject>> clickForWalk();

    //kyl
    @POST("api/getXfPageMsg")
    Observable<BaseResponse<KylBean>>getXfPageMsg(@Body Map<String,Object> map);

  
    @POST("api/getUpEarlySignMsg")
    Observable<BaseResponse<MorningClockBean>> getUpEarlySignMsg();

    @POST("api/getUpEarlyClickButton")
    Observable<BaseResponse<Object>> getUpEarlyClickButton(@Body Map<String,Object> map);

    @POST("api/getXfBRTRoot")
    Observable<BaseResponse<KylTabBean>> getXfBRTRoot();

    @POST("api/clickForWater")
    Observable<BaseResponse<JsonObject>> clickForWater();

    @POST("api/getWaterMsg")
    Observable<BaseResponse<WaterBean>> getWaterMsg();

    @POST("api/turn/clickForTurn")
    Observable<BaseResponse<ClickTurnBean>> clickForTurn();

    @POST("api/getSignInHomePageMsg")
    Observable<BaseResponse<SignCardBean>> getSignInHomePageMsg();

    @POST("api/getSmallHomeVedioBaseMsg")
    Observable<BaseResponse<MainVideoMsgBean>> getSmallHomeVedioBaseMsg();

    /**
     * Retrofit uses the annotation's path, not the method name. This method hits
     * getHomeVedioBaseMsg, so renaming the method never changes the endpoint, and editing the path
     * does.
     */
    @POST("api/getHomeVedioBaseMsg")
    Observable<BaseResponse<MainVideoMsgBean>> getHomeVedioMsg();

    /**
     * The method name differs from the path it posts to, addCashoutVedio.
     */
    @POST("api/addCashoutVedio")
    Observable<BaseResponse<Object>> drawcashVideo();

    @POST("api/getXmlyUnlockMsg")
    Observable<BaseResponse<XmlyUnlockBean>> getXmlyUnlockMsg(@Body Map<String, Object> map);

    /**
     * Pairs with getXmlyUnlockMsg above: one reads the unlock state and this one reports it, and
     * both take a caller-built map.
     */
    @POST("api/pushXmlyUnlockMsg")
    Observable<BaseResponse<Object>> pushXmlyUnlockMsg(@Body Map<String, Object> map);
    //==================================常用=====================================

    @POST("common/commonMainMsg")
    Observable<BaseResponse<CommonParamBean>> getCommonHallBaseMsg(@Body Map<String, Object> parmsMap);

  
    //上传设备信息
    @POST("na/saveTerminalInfo")
    Observable<BaseResponse<Object>> comSaveTerminalInfo(@Body Map<String, Object> parmsMap);

    /**
     * Sends no caller parameters. The interceptor still adds the token, channel and time headers.
     */
    @POST("na/getAdcodesInOpenApp")
    Observable<BaseResponse<CodeBean>> getAdcodesInOpenApp();

    /**
     * Under "common/", so the request body is sent unencrypted and the reply's data is parsed
     * as-is into ServerAdBean.
     */
    @POST("common/baseCarrierAdcodeConfig")
    Observable<BaseResponse<ServerAdBean>> baseCarrierAdcodeConfig();

    
    @POST
    Observable<BaseResponse<Object>> gameAdd(@Url String url, @Body Map<String, Object> parmsMap);

  
    //提交App安装信息
    @POST("api/saveInstallAppRecord")
    Observable<BaseResponse<JsonObject>> saveInstallAppRecord(@Body Map<String, Object> map);

    @POST("api/innerApp")
    Observable<BaseResponse<JsonObject>> innerApp();


    //==================================日常任务=====================================
    @POST("api/getCoinMsg")
    Observable<BaseResponse<JsonObject>> getCoinMsg();


    @POST("api/getReadMsg")
    Observable<BaseResponse<JsonObject>> getReadInfo();

    /**
     * The method name does not match its path, getXinwenMsg.
     */
    @POST("api/getXinwenMsg")
    Observable<BaseResponse<JsonObject>> addNewsSeconds(@Body Map<String,Object> map);

    /**
     * Although the path contains "Common", the interceptor's check is the case-sensitive
     * "common/". So "api/getCommonJdUrl" is encrypted like any other "api/" call.
     */
    @POST("api/getCommonJdUrl")
    Observable<BaseResponse<JsonObject>> getCommonJdUrl();


    //===========================好友============================
    //好友大厅信息
    @POST("api/friendHallMsg")
    Observable<BaseResponse<FriendHallMsgBean>> friendHallMsg();

    //提现挑战赛好友邀请
    @POST("api/sonCashoutChallengeMsg")
    Observable<BaseResponse<CashoutChallengeBean>> sonCashoutChallengeMsg();

    //金币记录
    @POST("api/getCoinRecords")
    Observable<BaseResponse<GoldRecordBean>> getCoinRecords();

    //提现记录接口
    @POST("api/getCashOutRecords")
    Observable<BaseResponse<DrawcashRecordBean>> getCashOutRecords();

    //判断提现用户任务完成情况
    @POST("api/getUserCoinMsg")
    Observable<BaseResponse<DrawcashBean>> getDrawcashUserTaskMsg();

    //判断提现用户是否是新用户
    @POST("api/checkJDNewUsers")
    Observable<BaseResponse<DrawcashBean>> checkJDNewUsers(@Body Map<String, Object> parmsMap);

  
    @POST("api/turn/getTurnMsg")
    Observable<BaseResponse<TurnBean>> getTurnMsg();
  
    //提现排行榜
    @POST("common/cashoutLeadersForApp")
    Observable<BaseResponse<JsonObject>> cashoutLeaders();

    //意见反馈
    @POST("api/feedback")
    Observable<BaseResponse<Object>> feedback(@Body Map<String, Object> parmMap);

    //将贡献值转为现金
    @POST("api/contributionOutToCash")
    Observable<BaseResponse<JsonObject>> contributionOutToCash();

    //判断版本更新
    @POST("common/checkUpgrade.do")
    Observable<BaseResponse<Version>> checkUpgrade(@Body Map<String, Object> parmsMap);

    @POST("api/contributionBigLeaders")
    Observable<BaseResponse<FriendHallMsgBean>> contributionBigLeaders();

    //直接好友
    @POST("api/directFriends")
    Observable<BaseResponse<FriendHallMsgBean>> directFriends();

    //间接好友
    @POST("api/indirectFriends")
    Observable<BaseResponse<FriendHallMsgBean>> indirectFriends();

    //好友大厅贡献值排行榜
    @POST("api/contributionLeaders")
    Observable<BaseResponse<FriendHallMsgBean>> contributionLeaders();

    @POST("api//addContributionByCompeteCoinTarget")
    Observable<BaseResponse<JsonObject>> addContributionByCompeteCoinTarget();
  
    //===========================广告跳转============================
    //广告跳转上报
    @POST("stasticis/adCall/add")
    Observable<BaseResponse<Object>> addCallImp(@Body Map<String, Object> parmsMap);

    @POST("api/registerDevice")
    Observable<BaseResponse<JsonObject>> registerDevice(@Body Map<String, Object> parmsMap);

    /**
     * The "114" segment is part of the path as written. Nothing in the interceptor gives it
     * special handling.
     */
    @POST("api/114/getCPDBaseMsg")
    Observable<BaseResponse<CpdBean>> getShCpdTime(@Body Map<String, Object> parmsMap);

    @POST("api/reportAddCoinMsg")
    Observable<BaseResponse<Object>> reportAddCoinMsg(@Body Map<String, Object> parmsMap);

    @POST("api/getCpdUseAppModelMsg")
    Observable<BaseResponse<TaskCpdBean>> getCpdUseAppModelMsg();

    @POST("api/turn/addTurnToOtherMsg")
    Observable<BaseResponse<Object>> addTurnToOtherMsg(@Body Map<String, Object> parmsMap);

    /**
     * Under "common/", so error reports bypass the interceptor's AES step on both the request and
     * the reply.
     */
    @POST("common/reportErrornterface")
    Observable<BaseResponse<JsonObject>> reportErrornterface(@Body Map<String,Object> parmsMap);

    @POST("api/setStatusInOneDayByCarrierType")
    Observable<BaseResponse<Object>> setStatusInOneDayByCarrierType(@Body Map<String,Object> parmsMap);


    @POST("api/114/getAutoUserHallBaseMsg")
    Observable<BaseResponse<MyInfo>> getAutoUserHallBaseMsg(@Body Map<String,Object> parmsMap);


    @POST("api/addCarrierTypeTime")
    Observable<BaseResponse<Object>> addCarrierTypeTime(@Body Map<String,Object> parmsMap);



    @POST("api/myHotActivity")
    Observable<BaseResponse<BannerBean>> myHotActivity(@Body Map<String,Object> parmsMap);


    /**
     * Nested classes in an interface are implicitly public and static, so callers use
     * LoanService.Factory.create() without an instance.
     */
    class Factory {
        /** The backend's base URL; a start or a test may point it at another server first. */
        public static String baseUrl = "https://server.example/ayb-api/";

        /**
         * Builds a fresh OkHttpClient and service on every call. baseUrl is read at that moment,
         * so changing it later affects only services created afterwards. Retrofit rejects a base
         * URL that does not end in "/".
         */
        public static LoanService create() {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Lets OkHttp silently retry on a connection-level failure, so one call may reach the
            // server more than once.
            builder.retryOnConnectionFailure(true);
            // The 20-second limits apply separately to connecting, reading and writing. A whole
            // call can take longer than 20 seconds in total.
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);

            // Logging is compiled in only for debug builds, so release builds never print request
            // or response bodies.
            if (BuildConfig.DEBUG) {

                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(msg -> {
                    // The empty check guards substring(0, 1), which would throw on a blank log
                    // line.
                    if(!TextUtils.isEmpty(msg)){
                        String start = msg.substring(0, 1);
                        // Taking min(4, length) keeps short lines safe: for "ab" it yields "ab"
                        // instead of throwing.
                        String start2 = msg.substring(0, Math.min(4, msg.length()));

                        if ("{".equals(start) || "[".equals(start)) {
                            Logger.json(msg);
                        } else if (start2.contains("-->") || start2.contains("<--")) {
                            Logger.d("Method" + msg);
                        } else {
                            Logger.d("params:" + msg);
                        }
                    }

                });
                // BODY level logs headers and full bodies, which is why bodies reach the lambda
                // above.
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                // Added before the signing interceptor, so as the first application interceptor it
                // logs the request before encryption and the response after decryption.
                builder.interceptors().add(logging);
            }

            // The same key serves both encrypt and decrypt in the interceptor.
            String key = AESUtils.getDefaultKey();
            OkHttpInterceptor interceptor = new OkHttpInterceptor(key);
            builder.interceptors().add(interceptor);

            // Gson serialises the map bodies and parses BaseResponse.
            // RxJavaCallAdapterFactory.create() runs calls synchronously on the subscribing
            // thread, so callers choose the thread with subscribeOn.
            Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

            return retrofit.create(LoanService.class);
        }
    }
}
