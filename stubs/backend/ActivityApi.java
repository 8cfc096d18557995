/*
 * Stand-in backend (see BackendServer): the earning activities (reward reports, walk, water, morning clock-in,
 * turntable, scratch card, feed-video and blessing rewards, Ximalaya unlocks, app-trial tasks, news, caller-show
 * videos), friends, feedback, version check and the fire-and-forget trackers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

class ActivityApi {
    private final BackendServer server;
    private final JsonObject seed;
    private final CoinApi coins;

    ActivityApi(BackendServer server, CoinApi coins) {
        this.server = server;
        this.seed = server.seed;
        this.coins = coins;
    }

    void register(Map<String, BackendServer.Handler> h) {
        for (String p : Arrays.asList("api/offline", "api/riskinfo/save", "api/reportClickAdEvent",
                "api/saveInstallAppRecord", "api/innerApp", "stasticis/adCall/add", "common/reportErrornterface",
                "api/saveTerminalInfo", "na/saveTerminalInfo")) {
            h.put(p, r -> ok(null));
        }
        h.put("common/commonMainMsg", r -> ok(seed.get("commonMainMsg")));
        h.put("api/firstApiWithUid", r -> ok(seed.get("firstApiWithUid")));
        h.put("common/baseCarrierAdcodeConfig", r -> ok(seed.get("adcodeConfig")));
        h.put("common/checkUpgrade.do", this::checkUpgrade);
        h.put("api/myHotActivity", r -> ok(map("list", seed.get("hotActivities"))));
        h.put("api/feedback", this::feedback);
        h.put("api/reportAddCoinMsg", this::reportAddCoin);
        h.put("api/getWalkMsg", r -> ok(walk(r.user)));
        h.put("api/clickForWalk", this::clickWalk);
        h.put("api/getWaterMsg", r -> ok(water(r.user)));
        h.put("api/clickForWater", this::clickWater);
        h.put("api/getUpEarlySignMsg", r -> ok(morning(r.user)));
        h.put("api/getUpEarlyClickButton", this::clockIn);
        h.put("api/turn/getTurnMsg", r -> ok(turn(r.user)));
        h.put("api/turn/clickForTurn", this::spin);
        h.put("api/turn/addTurnToOtherMsg", this::turnChance);
        h.put("hang/card.html", this::drawCard);
        h.put("common/cashoutLeadersForApp", r -> ok(leaders()));
        h.put("api/getHomeVedioBaseMsg", r -> ok(videoMsg(r.user, "HOMEVEDIO")));
        h.put("api/getSmallHomeVedioBaseMsg", r -> ok(videoMsg(r.user, "SMALLHOMEVEDIO")));
        h.put("api/getXmlyUnlockMsg", r -> ok(map("list", unlocked(r.user, r.str("album")))));
        h.put("api/pushXmlyUnlockMsg", this::unlock);
        h.put("api/addCarrierTypeTime", this::addTime);
        h.put("api/getXinwenMsg", this::news);
        h.put("api/114/getCPDBaseMsg", r -> ok(cpd(r.user)));
        h.put("api/getCpdUseAppModelMsg", r -> ok(useApps(r.user)));
        h.put("api/getXfBRTRoot", r -> {
            JsonObject k = seed.getAsJsonObject("kuyin");
            return ok(map("payUrl", k.get("payUrl"), "rootArr", k.get("tabs"), "showAdCount", k.get("showAdCount")));
        });
        h.put("api/getXfPageMsg", this::kuyinPage);
        h.put("api/friendHallMsg", r -> ok(friends(r.user, null, null)));
        h.put("api/contributionBigLeaders", r -> ok(friends(r.user, null, "total")));
        h.put("api/getFriendsGiveTodayList", r -> ok(friends(r.user, null, "today")));
        h.put("api/contributionLeaders", r -> ok(friends(r.user, null, "yesterday")));
        h.put("api/directFriends", r -> ok(friends(r.user, true, "total")));
        h.put("api/indirectFriends", r -> ok(friends(r.user, false, "total")));
        h.put("api/contributionOutToCash", this::claimDividend);
    }

    private int cfg(String group, String key) {
        return seed.getAsJsonObject(group).get(key).getAsInt();
    }

    // ---------------------------------------------------------------- reward reports

    /**
     * Rewarded-video reports (adtype VEDIO, from the app or from Pangle's reward callback) and the award screen's
     * reports; the server decides the coins. A video pays the claim or double its carrier type left pending.
     */
    private BackendServer.Reply reportAddCoin(BackendServer.Req r) {
        User u = r.user;
        String carrier = r.str("carrierType");
        if ("VEDIO".equals(r.str("adtype"))) {
            // The Coral (SH) videos report without an adsource.
            u.bump("video#" + (r.str("adsource").isEmpty() ? "CORAL" : r.str("adsource")), 1);
            switch (carrier) {
                case "CHALLENGE_VEDIO":
                    return coins.claimTask(u, coins.task(carrier));
                case "CHALLENGE_TURN":
                case "CHALLENGE_CARD":
                    return payDouble(u, r.str("turntableKey"));
                case "EATMEAL_SUBSIDY":
                    return coins.claimMealVideo(u);
                case "WALK_BUBBLE":
                    return claimWalkBubble(u);
                default:
                    return u.doubles.containsKey(carrier) ? payDouble(u, carrier) : ok(null);
            }
        }
        switch (carrier) {
            case "EATMEAL":
                return coins.claimMeal(u);
            case "HOMEVEDIO":
            case "SMALLHOMEVEDIO":
                return videoReward(u, carrier);
            case "BLESSINGBAG":
                return openBlessing(u);
            case "CPD":
            case "CPD_SYD":
                if (u.daily("progress#" + carrier) >= cfg("cpd", carrier)) {
                    return fail(400, "今日试玩任务已完成");
                }
                u.bump("progress#" + carrier, 1);
                u.credit(cfg("cpd", "CPD".equals(carrier) ? "coinSh" : "coinSyd"), "试玩奖励");
                return ok(null);
            case "CPD_USEAPP":
                for (JsonElement e : seed.getAsJsonObject("cpd").getAsJsonArray("useApp")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("aid").getAsString().equals(r.str("aid")) && u.daily("useApp#" + r.str("aid")) == 0) {
                        u.bump("useApp#" + r.str("aid"), 1);
                        u.credit(a.get("coin").getAsInt(), "使用" + a.get("name").getAsString());
                        return ok(null);
                    }
                }
                return fail(400, "任务已完成");
            default:
                JsonObject task = coins.task(carrier);
                return task == null ? fail(400, "奖励类型有误") : coins.claimTask(u, task);
        }
    }

    /** A reward that a video may double, once. */
    private BackendServer.Reply payDouble(User u, String key) {
        Integer coin = u.doubles.remove(key);
        if (coin == null) {
            return fail(400, "奖励已领取");
        }
        u.credit(coin, "翻倍奖励");
        return ok(null);
    }

    // ---------------------------------------------------------------- feed videos and blessing bag

    private Map<String, Object> videoMsg(User u, String carrier) {
        JsonObject v = seed.getAsJsonObject("homeVideo");
        return map("toCreateReward", u.daily("progress#" + carrier) < v.get("dailyMax").getAsInt(),
                "rewardCoin", v.get("rewardCoin").getAsInt(), "rewardDoubleCoin", v.get("rewardDoubleCoin").getAsInt(),
                "createRewardNeedTime", v.get("needSeconds").getAsInt(),
                "blessingBigMsg", blessing(server, u, seed.getAsJsonObject("blessing")));
    }

    /** A feed-video countdown reward: at most dailyMax a day, one per countdown. */
    private BackendServer.Reply videoReward(User u, String carrier) {
        JsonObject v = seed.getAsJsonObject("homeVideo");
        if (u.daily("progress#" + carrier) >= v.get("dailyMax").getAsInt()) {
            return fail(400, "今日视频红包已领完");
        }
        if (server.nowMillis() - u.daily("at#" + carrier) < v.get("needSeconds").getAsLong() * 1000) {
            return fail(400, "观看时间不足");
        }
        u.bump("progress#" + carrier, 1);
        u.setDaily("at#" + carrier, server.nowMillis());
        u.credit(v.get("rewardCoin").getAsInt(), "视频红包");
        u.doubles.put(carrier + "_DOUBLE", v.get("rewardDoubleCoin").getAsInt());
        return ok(null);
    }

    static Map<String, Object> blessing(BackendServer server, User u, JsonObject b) {
        long left = Math.max(0, b.get("dailyMax").getAsInt() - u.daily("blessing"));
        long opened = u.daily("blessingAt");
        long wait = opened == 0 ? 0 : Math.max(0, opened + b.get("intervalSeconds").getAsLong() * 1000 - server.nowMillis());
        return map("surplusCount", left, "coin", b.get("coin").getAsInt(), "doubleCoin", b.get("doubleCoin").getAsInt(),
                "surplusSeconds", (wait + 999) / 1000);
    }

    private BackendServer.Reply openBlessing(User u) {
        Map<String, Object> b = blessing(server, u, seed.getAsJsonObject("blessing"));
        if ((long) b.get("surplusCount") <= 0 || (long) b.get("surplusSeconds") > 0) {
            return fail(400, "红包还不能拆开");
        }
        u.bump("blessing", 1);
        u.setDaily("blessingAt", server.nowMillis());
        u.credit((int) b.get("coin"), "拆红包");
        u.doubles.put("BLESSINGBAG_DOUBLE", (int) b.get("doubleCoin"));
        return ok(null);
    }

    // ---------------------------------------------------------------- walk, water, morning clock-in

    /** The app counts no steps: the user walks at the seed's pace from the day's first counted request on. */
    private long steps(User u) {
        return (server.nowMillis() - u.daily("firstAt")) / 60000 * cfg("walk", "stepsPerMinute");
    }

    private Map<String, Object> walk(User u) {
        int per = cfg("walk", "stepsPerReward");
        int max = cfg("walk", "maxWalk");
        long steps = steps(u);
        long claimable = Math.min(steps, max) / per - u.daily("walkClaimed");
        String text = claimable > 0 ? "领取" + claimable * cfg("walk", "coinPerReward") + "金币"
                : steps >= max ? "今日已完成" : "再走" + (per - steps % per) + "步";
        return map("status", claimable > 0, "walk", steps, "maxWalk", max, "walkText", text,
                "bubbleCoin", cfg("walk", "bubbleCoin"), "bubbleCount", cfg("walk", "bubbles") - u.daily("walkBubble"));
    }

    /** A step bubble is paid by its video, while the day's bubbles last. */
    private BackendServer.Reply claimWalkBubble(User u) {
        if (u.daily("walkBubble") >= cfg("walk", "bubbles")) {
            return fail(400, "今日气泡已领完");
        }
        u.bump("walkBubble", 1);
        u.credit(cfg("walk", "bubbleCoin"), "走路气泡");
        return ok(null);
    }

    /** Pays every step target reached and not yet paid today. */
    private BackendServer.Reply clickWalk(BackendServer.Req r) {
        long claimable = Math.min(steps(r.user), cfg("walk", "maxWalk")) / cfg("walk", "stepsPerReward")
                - r.user.daily("walkClaimed");
        if (claimable <= 0) {
            return fail(400, "步数不足");
        }
        r.user.bump("walkClaimed", claimable);
        int coin = (int) claimable * cfg("walk", "coinPerReward");
        r.user.credit(coin, "走路奖励");
        r.user.doubles.put("WALK", coin);
        return ok(map("coin", coin));
    }

    private Map<String, Object> water(User u) {
        long complete = u.daily("water") * cfg("water", "onceDrink");
        long last = u.daily("waterAt");
        long wait = last == 0 ? 0 : Math.max(0, last + cfg("water", "intervalSeconds") * 1000L - server.nowMillis());
        long next = (wait + 999) / 1000;
        return map("status", complete < cfg("water", "max") && next == 0, "onceDrink", cfg("water", "onceDrink"),
                "canGetCoinMax", cfg("water", "max"), "complete", complete, "nextClickTime", next);
    }

    /** One glass per interval until the day's goal; the reward may be doubled once by a video. */
    private BackendServer.Reply clickWater(BackendServer.Req r) {
        Map<String, Object> w = water(r.user);
        if ((long) w.get("complete") >= cfg("water", "max")) {
            return fail(400, "今日喝水目标已完成");
        } else if ((long) w.get("nextClickTime") > 0) {
            return fail(400, "还没到喝水时间");
        }
        r.user.bump("water", 1);
        r.user.setDaily("waterAt", server.nowMillis());
        int coin = cfg("water", "coin");
        r.user.credit(coin, "喝水打卡");
        r.user.doubles.put("HOMEWATER", coin);
        return ok(map("coin", coin));
    }

    private boolean morningHours() {
        int hour = server.now().getHour();
        return hour >= cfg("morning", "from") && hour < cfg("morning", "to");
    }

    /** continuityDays is the streak day (1..7) that today's clock-in counts as, as the award screen reads it. */
    private Map<String, Object> morning(User u) {
        int day = User.streakDay(u.morningDay, u.lastMorning, server.today());
        boolean done = server.today().equals(u.lastMorning);
        JsonArray coinsArr = seed.getAsJsonObject("morning").getAsJsonArray("coins");
        List<Object> targets = new ArrayList<>();
        for (int d = 1; d <= coinsArr.size(); d++) {
            boolean got = d < day || (d == day && done);
            targets.add(map("needDays", d, "coin", coinsArr.get(d - 1).getAsInt(),
                    "buttonMsg", got ? "已打卡" : coinsArr.get(d - 1).getAsInt() + "金币"));
        }
        String msg = done ? "今日已打卡" : morningHours() ? "打卡领金币"
                : cfg("morning", "from") + ":00-" + cfg("morning", "to") + ":00可打卡";
        return map("continuityDays", day, "canClick", !done && morningHours(), "buttonMsg", msg, "targetList", targets);
    }

    private BackendServer.Reply clockIn(BackendServer.Req r) {
        User u = r.user;
        if (server.today().equals(u.lastMorning)) {
            return fail(400, "今日已打卡");
        } else if (!morningHours()) {
            return fail(400, "不在打卡时间");
        }
        int day = User.streakDay(u.morningDay, u.lastMorning, server.today());
        u.morningDay = day;
        u.lastMorning = server.today();
        u.credit(seed.getAsJsonObject("morning").getAsJsonArray("coins").get(day - 1).getAsInt(), "早起打卡");
        return ok(null);
    }

    // ---------------------------------------------------------------- turntable

    private long chances(User u) {
        return cfg("turn", "chances") + u.daily("turnExtra") - u.daily("turnUsed");
    }

    private Map<String, Object> turn(User u) {
        JsonObject t = seed.getAsJsonObject("turn");
        List<Object> configs = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("configs")) {
            configs.add(map("type", e.getAsJsonObject().get("type"), "title", e.getAsJsonObject().get("title")));
        }
        return map("configs", configs, "surplus", chances(u), "titleMsg", t.get("titleMsg"), "bottoms", t.get("bottoms"));
    }

    /** A spin uses a chance and pays its slice at once; the key lets a video double it once. */
    private BackendServer.Reply spin(BackendServer.Req r) {
        User u = r.user;
        if (chances(u) <= 0) {
            return fail(400, "抽奖次数已用完");
        }
        JsonArray configs = seed.getAsJsonObject("turn").getAsJsonArray("configs");
        int index = server.store.random.nextInt(configs.size());
        int coin = configs.get(index).getAsJsonObject().get("coin").getAsInt();
        u.bump("turnUsed", 1);
        String key = "turn" + server.nowMillis() + "_" + u.daily("turnUsed");
        if (coin > 0) {
            u.credit(coin, "大转盘");
            u.doubles.put(key, coin);
        }
        return ok(map("config", map("index", index, "count", coin), "turntableKey", key));
    }

    /** A load of the scratch card's page draws one of the day's cards, paid at once; its key lets a video double it. */
    private BackendServer.Reply drawCard(BackendServer.Req r) {
        User u = r.user;
        if (u.daily("cards") >= cfg("card", "daily")) {
            return fail(400, "今日刮刮卡已用完");
        }
        JsonArray all = seed.getAsJsonObject("card").getAsJsonArray("coins");
        int coin = all.get(server.store.random.nextInt(all.size())).getAsInt();
        String key = "card" + server.nowMillis() + "_" + u.bump("cards", 1);
        u.credit(coin, "刮刮卡");
        u.doubles.put(key, coin);
        return ok(map("coin", coin, "key", key));
    }

    /** A bottom task with a reward gives one more chance, once a day each. */
    private BackendServer.Reply turnChance(BackendServer.Req r) {
        for (JsonElement e : seed.getAsJsonObject("turn").getAsJsonArray("bottoms")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("toOtherKey").getAsString().equals(r.str("toOther")) && !b.get("rewardTitle").getAsString().isEmpty()) {
                if (r.user.daily("turnOther#" + r.str("toOther")) > 0) {
                    return fail(400, "今日已领取");
                }
                r.user.bump("turnOther#" + r.str("toOther"), 1);
                r.user.bump("turnExtra", 1);
                return ok(null);
            }
        }
        return fail(400, "任务不存在");
    }

    /** The latest cash-outs of all users, for the marquee. */
    private Map<String, Object> leaders() {
        List<User.Cashout> all = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (User u : server.store.users) {
            for (User.Cashout c : u.cashouts) {
                all.add(c);
                names.add(u.summary().get("account").toString());
            }
        }
        List<String> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < 20; i--) {
            list.add(names.get(i) + " 成功提现" + all.get(i).cash + "元");
        }
        return map("list", list);
    }

    // ---------------------------------------------------------------- listening, reading, app trials, videos

    /** The first freeEntries items of an album, plus those unlocked by watching an ad. */
    private List<String> unlocked(User u, String album) {
        TreeSet<Integer> items = new TreeSet<>();
        for (int i = 1; i <= cfg("xmly", "freeEntries"); i++) {
            items.add(i);
        }
        for (String s : u.unlocks(album)) {
            items.add(Integer.parseInt(s));
        }
        List<String> list = new ArrayList<>();
        for (int i : items) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private BackendServer.Reply unlock(BackendServer.Req r) {
        int entry = (int) r.num("entry");
        if (entry <= 0 || r.str("album").isEmpty()) {
            return fail(400, "解锁失败");
        }
        r.user.unlocks(r.str("album")).add(String.valueOf(entry));
        return ok(map("list", unlocked(r.user, r.str("album"))));
    }

    /** Listening time (seconds) counts toward the task of its carrier type. */
    private BackendServer.Reply addTime(BackendServer.Req r) {
        long time = (long) r.num("time");
        if (time <= 0 || time > 86400 || coins.task(r.str("carrierType")) == null) {
            return fail(400, "参数错误");
        }
        r.user.bump(CoinApi.progressKey(coins.task(r.str("carrierType"))), time);
        return ok(null);
    }

    /** A finished article: its reading time counts toward the news task, and pays while rewards are left. */
    private BackendServer.Reply news(BackendServer.Req r) {
        User u = r.user;
        long time = (long) r.num("time");
        JsonObject task = coins.task("RuiShiNews_CHALLANGE");
        if (time > 0 && time <= 86400 && task != null) {
            u.bump(CoinApi.progressKey(task), time);
        }
        if (time > 0 && u.daily("news") < cfg("news", "dailyMax")) {
            u.bump("news", 1);
            u.credit(cfg("news", "xinwenCoin"), "阅读资讯");
        }
        return ok(map("msg", map("xinwenCoin", cfg("news", "xinwenCoin"), "xinwenDoubleCoin", cfg("news", "xinwenDoubleCoin"),
                "xinwenSupr", cfg("news", "dailyMax") - u.daily("news"))));
    }

    private Map<String, Object> cpd(User u) {
        JsonObject c = seed.getAsJsonObject("cpd");
        return map("needSeconds", c.get("needSeconds"), "coin", c.get("coin"),
                "CPD", Math.max(0, c.get("CPD").getAsInt() - u.daily("progress#CPD")),
                "CPD_SYD", Math.max(0, c.get("CPD_SYD").getAsInt() - u.daily("progress#CPD_SYD")),
                "cpdOrder", c.get("cpdOrder"), "coinSh", c.get("coinSh"), "coinSyd", c.get("coinSyd"));
    }

    private Map<String, Object> useApps(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonObject("cpd").getAsJsonArray("useApp")) {
            if (u.daily("useApp#" + e.getAsJsonObject().get("aid").getAsString()) == 0) {
                list.add(e);
            }
        }
        return map("needSeconds", cfg("cpd", "needSeconds"), "list", list);
    }

    /** One page (1-based) of a caller-show tab. */
    private BackendServer.Reply kuyinPage(BackendServer.Req r) {
        JsonElement videos = seed.getAsJsonObject("kuyin").getAsJsonObject("videos").get(r.str("targetid"));
        int page = Math.max(1, (int) r.num("page"));
        int size = Math.max(1, (int) r.num("size"));
        List<Object> data = new ArrayList<>();
        if (videos != null) {
            JsonArray all = videos.getAsJsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                data.add(all.get(i));
            }
        }
        return ok(map("data", data));
    }

    // ---------------------------------------------------------------- friends and misc

    /**
     * The hall with one list: no screen can invite, so the friends are the seed's members (a direct friend has no
     * "via", an indirect one names the direct friend who invited them). A list is the direct or indirect friends
     * (direct true/false) or all of them (null), ranked by the given contribution ("total", "today", "yesterday");
     * no key, no list. Today's dividend is the friends' contribution of yesterday at the seed's rate (yuan per
     * contribution), claimable once a day.
     */
    private Map<String, Object> friends(User u, Boolean direct, String by) {
        JsonObject f = seed.getAsJsonObject("friends");
        List<JsonObject> rows = new ArrayList<>();
        int directs = 0;
        double today = 0;
        double yesterday = 0;
        for (JsonElement e : f.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            boolean isDirect = m.get("via").getAsString().isEmpty();
            directs += isDirect ? 1 : 0;
            today += m.get("today").getAsDouble();
            yesterday += m.get("yesterday").getAsDouble();
            if (by != null && (direct == null || direct == isDirect)) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> Double.compare(b.get(by).getAsDouble(), a.get(by).getAsDouble()));
        List<Object> list = new ArrayList<>();
        for (JsonObject m : rows) {
            list.add(map("head", m.get("head"), "name", m.get("name"), "contribution", m.get(by), "unit", "贡献",
                    "createTime", m.get("joined")));
        }
        int count = f.getAsJsonArray("members").size();
        boolean claimed = u.daily("dividend") > 0;
        double cash = claimed ? 0 : Math.round(yesterday * f.get("rate").getAsDouble() * 100) / 100.0;
        return map("friendCount", count, "directFriendsCount", directs, "indirectFriendsCount", count - directs,
                "button", claimed ? "已领取" : cash > 0 ? "领取分红" : "未达标", "status", claimed ? 1 : 0, "cash", cash,
                "periods", f.get("periods"), "titleMsg", String.valueOf(f.get("pool").getAsInt()),
                "contribution_yesterday", yesterday, "contribution_today", today,
                "rate", "1贡献=" + f.get("rate").getAsString() + "元",
                "remark", f.get("remark"), "rules", f.get("rules"), "list", list);
    }

    private BackendServer.Reply claimDividend(BackendServer.Req r) {
        User u = r.user;
        double cash = (double) friends(u, null, null).get("cash");
        if (cash <= 0) {
            return fail(400, "暂无可领取的分红");
        }
        u.bump("dividend", 1);
        u.credit((int) Math.round(cash * 10000), "好友分红");
        return ok(map());  // the app reads an object here (BaseResponse<JsonObject>), never null
    }

    private BackendServer.Reply feedback(BackendServer.Req r) {
        String content = r.str("content").trim();
        if (!Arrays.asList("界面", "体验", "功能", "其他").contains(r.str("type"))) {
            return fail(400, "请选择反馈类型");
        } else if (content.length() < 5 || content.length() > 150) {
            return fail(400, "反馈内容需为5-150字");
        }
        server.store.feedback.add(map("user", r.user.id, "type", r.str("type"), "content", content,
                "ts", server.nowMillis()));
        return ok(null);
    }

    /** One upgrade when the seed names a version newer than the app's. */
    private BackendServer.Reply checkUpgrade(BackendServer.Req r) {
        JsonObject up = seed.getAsJsonObject("upgrade");
        String latest = up.get("version").getAsString();
        List<Object> upgrades = new ArrayList<>();
        if (!latest.isEmpty() && newer(latest, r.str("version"))) {
            upgrades.add(map("updatemsg", up.get("updatemsg"), "url", up.get("url"), "forceflag", up.get("forceflag"),
                    "updatenum", 1, "updateid", latest, "version", latest));
        }
        return ok(map("forceUpgrade", !upgrades.isEmpty() && up.get("forceflag").getAsInt() == 2, "upgrades", upgrades));
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
