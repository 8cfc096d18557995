/*
 * Keeps the current user's data in key-value storage through PreferencesService, which is fetched
 * from the application context when the singleton is created. saveUserInfo copies a server
 * UserBean into string and boolean entries; the getters read single entries back and the setters
 * overwrite them. Login has no flag of its own: userIsLogin is true only while the IS_TEMP_USER
 * entry is non-empty, and saveUserInfo builds that entry from mobile plus openid. userLogout
 * removes most keys and drops the singleton, so the next getInstance builds a fresh manager. The
 * sum gold, game info, mobile and ad flag entries are not removed by logout.
 */
package com.zalvebex.aiyuebao.manager;

import android.text.TextUtils;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.mvp.model.UserBean;
import com.zalvebex.aiyuebao.utils.PreferencesService;

/**
 * 本地用户信息管理器
 * SharePreference
 */
public class UserManager {
    /**
     * userLogout resets this to null, so a reference taken before logout is not the object that
     * getInstance returns afterwards.
     */
    private static UserManager _inst = null;

    public static UserManager getInstance() {
        if (_inst != null)
            return _inst;

        // The assignment also returns the new manager, whether this is the first call or the first
        // call after a logout.
        return _inst = new UserManager();
    }

    private PreferencesService ps = null;

    /**
     * These strings are the storage keys; changing one would stop the code from reading entries
     * already stored under the old name.
     */
    private static final String USER_ID = "userId";
    private static final String CODE_ID = "codeId";
    private static final String TOKEN_ID = "tokenId";
    private static final String REAL_NAME = "realName";
    private static final String IS_TEMP_USER = "is_temp_user";
    private static final String ALIPAY_ACCOUNT = "alipay_account";
    private static final String USER_GOLD = "user_gold";
    private static final String USER_SUM_GOLD = "user_sum_gold";
    private static final String USER_CASH = "user_cash";
    private static final String USER_OLD = "user_old";
    private static final String GAME_INFO = "game_info";
    private static final String WX_NAME = "wx_name";
    private static final String WX_HEADER = "wx_header";
    private static final String AD_SHOW_FLAG = "ad_show_flag";
    //电话
    private static final String MOBILE = "mobile";
    //微信openid
    private static final String WX_OPENID = "wx_openid";


    private UserManager() {
        init();
    }

    private void init() {
        ps = PreferencesService.getInstance(ZalvebexApplication.getContext());
    }

    /**
     * 存入用户个人信息
     */
    public void saveUserInfo(UserBean userBean) {
        // With no storage, nothing is saved and no error is reported.
        if (ps == null)
            return;
        UserBean.ConsumerBean user = userBean.getConsumer();
        String token = userBean.getToken();
        // A null token leaves any earlier token in place rather than removing it.
        if (token != null)
            ps.putString(TOKEN_ID, token);
        if (user != null) {
            String mobile = user.getMobile();
            String openid = user.getOpenid();
            // The marker is removed only when both mobile and openid are empty. Otherwise it is
            // their concatenation: with openid null and mobile m, Java string concatenation stores
            // m followed by "null", and the entry only needs to be non-empty for userIsLogin.
            if ((TextUtils.isEmpty(mobile) && TextUtils.isEmpty(openid))) {
                ps.removeByKey(IS_TEMP_USER);
            } else {
                ps.putString(IS_TEMP_USER, mobile + openid);
            }
            // The numeric id is stored as text, which firstApiWithUid and saveInstallAppRecord in
            // TrackManager test for emptiness.
            ps.putString(USER_ID, String.valueOf(user.getPk_id()));
            ps.putString(CODE_ID, user.getIdcode());

            ps.putString(MOBILE, mobile);
            ps.putString(ALIPAY_ACCOUNT, user.getAlipay_account());
            int gold = user.getCoin();
            ps.putString(USER_GOLD, String.valueOf(gold));

            double count = user.getSurplus();
            // The balance is formatted to two decimals with the default locale, so 3.5 becomes
            // "3.50", and the decimal separator follows the device locale.
            ps.putString(USER_CASH, String.format("%.2f", count));
            int sum_gold = user.getSumCoin();
            ps.putString(USER_SUM_GOLD, String.valueOf(sum_gold));
            // The stored flag is the inverse of isFirstSignInApp, so a first sign-in is stored as
            // false.
            ps.putBoolean(USER_OLD, !user.isFirstSignInApp());

            ps.putString(WX_NAME, user.getNickName());
            ps.putString(WX_HEADER, user.getHead());
            // The openid is stored as received, even when empty; it still counts toward the login
            // marker above.
            ps.putString(WX_OPENID, openid);

        }
    }

    /**
     * 手机号码
     */
    public String getMobile() {
        if (ps == null)
            return null;
        return ps.getString(MOBILE);
    }

    /**
     * 用户是否登录
     *
     * @return 返回登录状态
     */
    public boolean userIsLogin() {
        if (ps == null)
            return false;
        String temp = ps.getString(IS_TEMP_USER);
        // Only the marker is checked; a missing token or user id does not make this false.
        return !TextUtils.isEmpty(temp);
    }

    /**
     * 获取用户ID
     *
     * @return 返回用户ID
     */
    public String getUserID() {
        if (ps == null)
            return null;
        return ps.getString(USER_ID);
    }

    /**
     * 获取用户TOKEN
     *
     * @return 返回用户UserToken
     */
    public String getTokenID() {
        if (ps == null)
            return null;
        return ps.getString(TOKEN_ID);
    }

    /**
     * 获取Code
     *
     * @return 返回用户codeId
     */
    public String getCodeID() {
        if (ps == null)
            return null;
        return ps.getString(CODE_ID);
    }

    public String getRealName() {
        if (ps == null)
            return null;
        return ps.getString(REAL_NAME);
    }

    public void setRealName(String realName) {
        if (ps == null)
            return;
        ps.putString(REAL_NAME, realName);
    }

    public boolean getUserOld() {
        if (ps == null)
            return false;
        // A missing entry reads as false, so an account that has never been saved counts as not
        // old.
        return ps.getBoolean(USER_OLD, false);
    }

    public boolean getAdShowFlag() {
        if (ps == null)
            return false;
        // The ad flag defaults to false, and this class writes it only through setAdShowFlag.
        return ps.getBoolean(AD_SHOW_FLAG, false);
    }

    public void setUserOld(boolean is) {
        if (ps == null)
            return;
        ps.putBoolean(USER_OLD, is);
    }

    /**
     * 获取用户的支付宝号码
     */
    public String getAlipayAccount() {
        if (ps == null)
            return null;
        return ps.getString(ALIPAY_ACCOUNT);
    }

    public void setAlipayAccount(String alipayAccount) {
        if (ps == null)
            return;
        ps.putString(ALIPAY_ACCOUNT, alipayAccount);
    }

    public String getUserSumGold() {
        // Unlike the other getters, this one has no storage check before reading.
        return ps.getString(USER_SUM_GOLD);
    }

    public String getUserGold() {
        if (ps == null)
            return null;
        return ps.getString(USER_GOLD);
    }

    public void setUserGold(String userGold) {
        if (ps == null)
            return;
        ps.putString(USER_GOLD, userGold);
    }

    public String getUsercash() {
        if (ps == null)
            return null;
        return ps.getString(USER_CASH);
    }

    public String getGameInfo() {
        if (ps == null)
            return null;
        return ps.getString(GAME_INFO);
    }

    public String getWxName() {
        if (ps == null)
            return null;
        return ps.getString(WX_NAME);
    }

    public String getWxHeader() {
        if (ps == null)
            return null;
        return ps.getString(WX_HEADER);
    }

    public String getWxOpenid() {
        if (ps == null)
            return null;
        return ps.getString(WX_OPENID);
    }


    public void setUsercash(String usercash) {
        if (ps == null)
            return;
        ps.putString(USER_CASH, usercash);
    }

    public void setGameInfo(String info) {
        if (ps == null)
            return;
        ps.putString(GAME_INFO, info);
    }

    public void setWxName(String info) {
        if (ps == null)
            return;
        ps.putString(WX_NAME, info);
    }

    public void setWxHeader(String info) {
        if (ps == null)
            return;
        ps.putString(WX_HEADER, info);
    }

    public void setMobile(String info) {
        if (ps == null)
            return;
        ps.putString(MOBILE, info);
    }

    public void setAdShowFlag(boolean adShowFlag) {
        if (ps == null) {
            return;
        }
        ps.putBoolean(AD_SHOW_FLAG, adShowFlag);
    }

    /**
     * 注销当前用户
     */
    public void userLogout() {
        if (ps == null)
            return;

        // The sum gold, game info, mobile and ad flag entries are not in this list, so they keep
        // their values across logout.
        ps.removeByKey(USER_ID);
        ps.removeByKey(CODE_ID);
        ps.removeByKey(TOKEN_ID);
        ps.removeByKey(REAL_NAME);
        ps.removeByKey(IS_TEMP_USER);
        ps.removeByKey(ALIPAY_ACCOUNT);
        ps.removeByKey(USER_GOLD);
        ps.removeByKey(USER_CASH);
        ps.removeByKey(USER_OLD);
        ps.removeByKey(WX_OPENID);
        ps.removeByKey(WX_NAME);
        ps.removeByKey(WX_HEADER);
        // Dropping the singleton makes the next getInstance build a new manager and fetch
        // PreferencesService again.
        _inst = null;
    }
}
