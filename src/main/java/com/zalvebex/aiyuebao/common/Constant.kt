/*
 * Holds the app's shared string and number constants: fragment tags and indices, preference and
 * extra keys, ad source, carrier and type codes, event codes and activity codes. Nearly every
 * member is a compile-time const and is inlined at each use. REGISTER_URL, PRIVACY_URL and
 * STRATEGY_URL are plain vars, so they can be reassigned at runtime. BaseVideoAd matches its
 * carrierType argument against the CARRIER_ values and writes ADTYPE_VEDIO into every request map.
 */
package com.zalvebex.aiyuebao.common

object Constant {


    const val zalvebex_PKG_NAME = "com.zalvebex.aiyuebao"
    const val CHANNEL_SHARE = "share_aiyuebao"
    const val Zalvebex_APP_NAME = "爱乐宝"

    const val ACTION_EXIT_APP: String = "package.exit"

    const val CUSTOM_VERSION = "custom_version"


    const val DEFAULT_CHANNEL_SECRET = "CHANNEL_SECRET_PLACEHOLDER"

    /**
     * fragment点击情况
     */
    const val FRAGMENT_CLICK_ONE = 0
    /**
     * Zero-based: FRAGMENT_CLICK_ONE is 0 and FRAGMENT_CLICK_FIVE is 4, one step apart.
     */
    const val FRAGMENT_CLICK_TWO = 1
    const val FRAGMENT_CLICK_THREE = 2
    const val FRAGMENT_CLICK_FOUR = 3
    const val FRAGMENT_CLICK_FIVE = 4

    /**
     * fragment
     */
    const val FRAGMENT_TAG_ONE = "FRAGMENT_TAG_ONE"
    const val FRAGMENT_TAG_TWO = "FRAGMENT_TAG_TWO"
    const val FRAGMENT_TAG_THREE = "FRAGMENT_TAG_THREE"
    const val FRAGMENT_TAG_FOUR = "FRAGMENT_TAG_FOUR"
    const val FRAGMENT_TAG_FIVE = "FRAGMENT_TAG_FIVE"
    /**
     * A sixth tag that has no matching FRAGMENT_CLICK value.
     */
    const val FRAGMENT_TAG_RSNEWS = "FRAGMENT_TAG_RSNEWS"

    const val TAG_NAME = "SUN"
    const val FIRST_VISITOR_FLAG = "first_visitor_flag"
    const val FIRST_USE_KEY = "app_first_use"
    const val FIRST_DEVICE_FLAG = "first_device_flag"
    const val WRAPPER_TYPE = "wrapper_type"
    /**
     * Wrapper types are consecutive Ints from 0 to 4, and only the number tells them apart. A new
     * type needs an unused number.
     */
    const val WRAPPER_TYPE_NEWS = 0
    const val WRAPPER_TYPE_BOOK = 1
    const val WRAPPER_TYPE_FRIENDS = 2
    const val WRAPPER_TYPE_KYL = 3
    const val WRAPPER_TYPE_WZ = 4
    //微信合并用key
    const val MERGE_KEY = "merge_key"
    const val MERGE_MOBILE = "merge_mobile"
    const val MERGE_WXOPENID = "merge_wxopenid"

    const val ISFIRSTENTER = "isfirstenter"

    /**
     * Risk event ids start at 1, not 0.
     */
    const val RISK_EVENT_ID_LOGIN = 1
    const val RISK_EVENT_ID_DRAWCASH = 2
    const val RISK_EVENT_ID_TASK = 3


    /**
     * Declared var rather than const, so the value is read at each access and a reassignment is
     * seen by all later readers.
     */
    var REGISTER_URL = "https://api.app-host.example/ayb-api/ayb/register.html"

    var PRIVACY_URL = "https://api.app-host.example/ayb-api/ayb/privacy.html"

    var STRATEGY_URL = "https://api.app-host.example/ayb-api/ayb/strategy.html"

    //广告类型
    const val ADTYPE_VEDIO = "VEDIO"

    /**
     * 广告来源
     */
    const val AD_SOURCE_KS = "KS"
    /**
     * For AD_SOURCE_SH the name and the value differ ("CORAL"), so any comparison has to use the
     * constant rather than a string derived from the name.
     */
    const val AD_SOURCE_YLH = "YLH"
    const val AD_SOURCE_CSJ = "CSJ"
    const val AD_SOURCE_FL = "FL"
    const val AD_SOURCE_CSJFULL = "CSJFULL"
    const val AD_SOURCE_SH = "CORAL"
    const val AD_SOURCE_SDHZ = "SDHZ"

    const val MAIN_AID = "main_aid"
    const val MAIN_CUR_COIN = "main_cur_coin"
    const val MAIN_EXTRA_ID = "main_extra_id";
    const val MAIN_CARRIER_TYPE = "main_carrier_type"
    const val MAIN_VEDIO_TIME = "main_vedio_time"

    /**
     * 渠道广告载体
     */
    const val CARRIER_RUISHINEWS = "RuiShiNews"
    const val CARRIER_RUISHINEWS_CHALLANGE = "RuiShiNews_CHALLANGE"
    const val CARRIER_RUISHINEWS_DOUBLE = "RuiShiNews_DOUBLE"
    const val CARRIER_RUISHINEWS_SHARE = "RuiShiNews_SHARE"
    const val CARRIER_RUISHINEWS_SHARE_DOUBLE = "RuiShiNews_SHARE_DOUBLE"
    const val CARRIER_SHARE_NEWS = "SHARE_NEWS" //分享新闻
    const val CARRIER_WALK = "WALK"
    const val CARRIER_WALK_BUBBLE = "WALK_BUBBLE"
    const val CARRIER_BLESSINGBAG = "BLESSINGBAG" //祝福语
    const val CARRIER_BLESSINGBAG_DOUBLE = "BLESSINGBAG_DOUBLE" //祝福语双倍

    const val CARRIER_ZHANGYUE = "ZHANGYUE"
    const val CARRIER_ZHANGYUE_CHALLENGE = "ZHANGYUE_CHALLENGE"
    const val CARRIER_CPD_SYD = "CPD_SYD"
    const val CARRIER_CPD_USEAPP = "CPD_USEAPP"
    const val CARRIER_CPD = "CPD"

    const val CARRIER_HOMEVEDIO = "HOMEVEDIO"            //首页获取砖石
    const val CARRIER_HOMEVEDIO_CHALLENGE = "HOMEVEDIO_CHALLENGE"   //首页获取挑战赛机会
    const val CARRIER_HOMEVEDIO_DOUBLE = "HOMEVEDIO_DOUBLE"
    const val CARRIER_SMALLHOMEVEDIO = "SMALLHOMEVEDIO"    //黄金铲子
    const val CARRIER_SMALLHOMEVEDIO_DOUBLE = "SMALLHOMEVEDIO_DOUBLE"
    const val CARRIER_MINIVEDIO_CHALLENGE = "MINIVEDIO_CHALLENGE"

    const val CARRIER_GAME = "GAME"
    const val CARRIER_GAME_ONLINE = "GAME_ONLINE"
    const val CARRIER_MORNING_CLOCK = "MORNING_CLOCK"

    const val CARRIER_EATMEAL = "EATMEAL"  //吃饭
    const val CARRIER_EATMEAL_SUBSIDY_NOT = "EATMEAL_SUBSIDY_NOT"  //吃饭
    const val CARRIER_EATMEAL_SUBSIDY = "EATMEAL_SUBSIDY"  //吃饭

    /**
     * When getAdMapVO receives this carrier, it puts curCoin under waterCoin.
     */
    const val CARRIER_HOMEWATER = "HOMEWATER"   //首页浇水

    const val CARRIER_DRAWCASH = "DRAWCASH"

    const val CARRIER_FIRSTDOWNLOADS = "FIRSTDOWNLOADS"
    const val CARRIER_MC_FIRSTDOWNLOAD = "MC_FIRSTDOWNLOAD"

    /**
     * When getAdMapVO receives this carrier, it puts curCoin under offline_income.
     */
    const val CARRIER_OFFLINE_DOUBLE = "OFFLINE_DOUBLE" //线下礼券（离线收益）

    const val CARRIER_BLACK = "BLACK" //闪屏页 广告
    const val CARRIER_XMLY_CHALLENGE = "XMLY_CHALLENGE"
    const val CARRIER_FULLVEDIO_COMMON = "FULLVEDIO_COMMON"

    /**
     * Unlike most carriers, these two values keep the CARRIER_ prefix inside the string.
     */
    const val CARRIER_NEW_VISITOR = "CARRIER_NEW_VISITOR" //游客新人红包
    const val CARRIER_NEW_USER = "CARRIER_NEW_USER"   //普通用户新人红包

    //电影、美女 独家活动
    const val CARRIER_KUYINYUE_VEDIO = "KUYINYUE_VEDIO"

    /* 渲染广告场景 */
    const val CARRIER_EXPRESS_DIALOG = "EXPRESS_DIALOG"
    const val CARRIER_EXPRESS_COMMON = "EXPRESS_COMMON"
    const val CARRIER_SIGNIN_HOMEPAGE_AWARD = "SIGNIN_HOMEPAGE_AWARD"
    const val CARRIER_SIGNIN_HOMEPAGE_CARD = "SIGNIN_HOMEPAGE_CARD"
    /**
     * The value is "CHALLENGE_VEDIO", not the constant name. getAdMapVO matches on this value and
     * then stores curCoin under coin.
     */
    const val CARRIER_VERSUS_VIDEO = "CHALLENGE_VEDIO"  // 学习挑战赛


    /**
     * Both challenge carriers make getAdMapVO put extraId, or the empty string if it is null,
     * under turntableKey.
     */
    const val CARRIER_CHALLENGE_CARD = "CHALLENGE_CARD"   //卡片的挑战赛，用在抽卡行为
    const val CARRIER_CHALLENGE_TURN = "CHALLENGE_TURN"   //闯关的挑战赛

    /**
     * 友盟事件
     */
    const val EVENT_TYPE_ZERO = "0"
    const val EVENT_TYPE_ONE = "1"
    const val EVENT_TYPE_TWO = "2"
    const val EVENT_TYPE_THREE = "3"
    const val EVENT_TYPE_FOUR = "4"

    const val EVENT_TYPE_GAMEINFO = "GAMEINFO"
    const val EVENT_TYPE_TIME = "TIME"
    const val EVENT_TYPE_CLICK = "CLICK"
    const val EVENT_TYPE_ADCLICK = "GAME_AD_CLICK"

    /**
     * 全屏广告
     */
    const val CSJ_FULL_AD = "CSJFULL_VEDIO_AD"

    /**
     * 出网口：ip
     */
    const val OUT_NET_IP = "out_net_ip"

    const val CSJ_VEDIO_APPIP = "csj_vedio_appip"

    //视频广告类型
    const val KS_VEDIO_AD = "KS_VEDIO_AD"
    const val YLH_VEDIO_AD = "YLH_VEDIO_AD"
    const val CSJ_VEDIO_AD = "CSJ_VEDIO_AD"
    const val SH_VEDIO_AD = "SH_VEDIO_AD"
    const val FL_VEDIO_AD = "Fl_VEDIO_AD"
    const val SDHZ_VEDIO_AD = "SDHZ_VEDIO_AD"
    //配置内容广告每页size
    const val PAGE_SIZE = 15

    const val FIRST_SHARE_MY= "first_share_my"
    const val FIRST_SHARE_INVITED= "first_share_invited"

    //自添加广告
    const val KS_EXPRESS_AD = "KS_EXPRESS_AD"
    const val YLH_EXPRESS_AD = "YLH_EXPRESS_AD"
    const val CSJ_EXPRESS_AD = "CSJ_EXPRESS_AD"

    //轮播广告类型
    const val HOT_ACTIVITY_CARD = "card"
    const val HOT_ACTIVITY_BOOK = "readBook"
    const val HOT_ACTIVITY_WALK = "walk"
    const val HOT_ACTIVITY_DATI = "dati"
    const val HOT_ACTIVITY_DHGAME = "dhGame"
    const val HOT_ACTIVITY_WATER = "water"
    const val HOT_ACTIVITY_CAICY = "ccy"
    const val HOT_ACTIVITY_BXM = "bianxianmao"
    const val HOT_ACTIVITY_EAT = "eat"
    const val HOT_ACTIVITY_H5 = "h5"
    const val HOT_ACTIVITY_SCRAPPAGE = "scrapPage"
    const val HOT_ACTIVITY_CALLSHOW = "TO_CALLSHOW"
    const val HOT_ACTIVITY_CPD = "TO_CPD"
    const val HOT_ACTIVITY_NEWS = "TO_RUISHI"
    const val HOT_ACTIVITY_SHARE_NEWS= "TO_SHARE_NEWS"
    const val HOT_ACTIVITY_LIEBAO= "liebao"
    const val HOT_ACTIVITY_MORNINGCLOCK= "morningclock"


    const val LOAN_PERMISSION_FLAG = "loan_permission_flag"

    /**
     * This value has no CARRIER_ prefix in its name, while its double variant below does.
     */
    const val CHALLENGE_SHAREFRIEND = "CHALLENGE_SHAREFRIEND";

    const val CARRIER_CHALLENGE_SHAREFRIEND_DOUBLE = "CHALLENGE_SHAREFRIEND_DOUBLE";

    /**高难度的活动：场景*/
    const val CARRIER_HIGH_ACTIVITY = "HIGH_ACTIVITY";

}
