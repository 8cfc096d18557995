/*
 * Stand-in backend (see BackendServer): coins. The "my" tab with its task list, daily sign-in, meal subsidy,
 * the coin ledger, cash-out (checked, deducted and recorded) and the daily tasks' status.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

class CoinApi {
    private final BackendServer server;
    private final JsonObject seed;

    CoinApi(BackendServer server) {
        this.server = server;
        this.seed = server.seed;
    }

    void register(Map<String, BackendServer.Handler> h) {
        h.put("api/getHallBaseMsg", this::hallBaseMsg);
        h.put("api/114/getAutoUserHallBaseMsg", r -> ok(map("userMsg", map("coin", r.user.coin),
                "autoList", tasks(r.user), "qqMsg", map("useqq", map("url", seed.get("qqGroupUrl").getAsString())))));
        h.put("api/getSignInHomePageMsg", this::signMsg);
        h.put("api/signInHomePage", this::signIn);
        h.put("api/getMealMsg", r -> ok(meal(r.user)));
        h.put("api/getCoinMsg", r -> {
            JsonObject c = seed.getAsJsonObject("coinMsg");
            return ok(map("coin", r.user.coin, "riskinfoRate", c.get("riskinfoRate"), "showHigh", c.get("showHigh"),
                    "highCoin", task("HIGH_ACTIVITY").get("coin")));  // what the super task's claim pays
        });
        h.put("api/getCoinRecords", this::coinRecords);
        h.put("api/getUserCoinMsg", this::userCoinMsg);
        h.put("api/addCashoutVedio", r -> {
            r.user.bump("cashVideo", 1);
            return ok(null);
        });
        h.put("api/addCashoutReq", this::cashout);
        h.put("api/getCashOutRecords", this::cashoutRecords);
        h.put("api/getCommonJdUrl", r -> {
            JsonObject c = seed.getAsJsonObject("cashout");
            return c.get("openJDCash").getAsBoolean() ? ok(map("JDUrl", c.get("JDUrl").getAsString()))
                    : fail(400, "暂未开放");
        });
        h.put("api/setStatusInOneDayByCarrierType", this::setTaskStatus);
    }

    /** Settings, ad weights less today's rewarded videos, and the new-user bonus, shown once. */
    private BackendServer.Reply hallBaseMsg(BackendServer.Req r) {
        User u = r.user;
        int bonus = u.bonusPending;
        u.bonusPending = 0;
        JsonObject b = seed.getAsJsonObject("blessing");
        return ok(map("userMsg", map("firstGiveCoin", bonus, "showCoin", seed.get("newUserBonus").getAsInt()),
                "vedioRules", videoRules(u), "flowAdRules", seed.get("flowAdRules"), "ip", "127.0.0.1",
                "userRiskApps", seed.get("userRiskApps"), "adcode_v1", seed.get("adcode_v1"),
                "channel", seed.get("channel").getAsString(), "offline", map("offlineIncome", 0),
                "blessingBigMsg", ActivityApi.blessing(server, u, b),
                "needReportClickAdEvent", seed.get("needReportClickAdEvent").getAsBoolean(),
                "shareNews", seed.get("shareNews")));
    }

    /** Each ad source's weight and the rewarded videos it has left today. */
    Map<String, Object> videoRules(User u) {
        Map<String, Object> rules = map();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("vedioRules").entrySet()) {
            if (e.getValue().isJsonObject()) {
                JsonObject v = e.getValue().getAsJsonObject();
                String source = e.getKey().replace("_VEDIO", "");
                long left = Math.max(0, v.get("surplus").getAsInt() - u.daily("video#" + source));
                rules.put(e.getKey(), map("rate", v.get("rate").getAsInt(), "surplus", left));
            } else {
                rules.put(e.getKey(), e.getValue());
            }
        }
        return rules;
    }

    private Map<String, Object> signCard(User u) {
        LocalDate today = server.today();
        int nowDate = User.streakDay(u.signDay, u.lastSign, today);
        boolean signed = today.equals(u.lastSign);
        List<Object> list = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            int status = d < nowDate || (d == nowDate && signed) ? 1 : 0;
            list.add(map("d", d, "coin", seed.getAsJsonArray("signCoins").get(d - 1).getAsInt(), "status", status));
        }
        return map("nowDate", nowDate, "list", list);
    }

    private BackendServer.Reply signMsg(BackendServer.Req r) {
        return ok(signCard(r.user));
    }

    /** Once a day: a second call the same day changes nothing. */
    private BackendServer.Reply signIn(BackendServer.Req r) {
        User u = r.user;
        LocalDate today = server.today();
        if (!today.equals(u.lastSign)) {
            int day = User.streakDay(u.signDay, u.lastSign, today);
            u.credit(seed.getAsJsonArray("signCoins").get(day - 1).getAsInt(), "签到第" + day + "天");
            u.signDay = day;
            u.lastSign = today;
        }
        return ok(null);
    }

    /** The meal slot of the current hour, or null between meals. */
    private String mealSlot() {
        int hour = server.now().getHour();
        for (JsonElement e : seed.getAsJsonObject("meal").getAsJsonArray("slots")) {
            JsonObject s = e.getAsJsonObject();
            if (hour >= s.get("from").getAsInt() && hour < s.get("to").getAsInt()) {
                return s.get("name").getAsString();
            }
        }
        return null;
    }

    /** The button pays once a slot; the slot's videos each pay too, and between meals they wait for the next. */
    private Map<String, Object> meal(User u) {
        String slot = mealSlot();
        JsonObject m = seed.getAsJsonObject("meal");
        boolean claimed = slot != null && u.daily("meal#" + slot) > 0;
        long videos = m.get("videos").getAsInt() - (slot == null ? 0 : u.daily("mealVideo#" + slot));
        String msg = slot == null ? "未到饭点" : claimed ? "已领取" : "领取" + slot + "补贴";
        return map("buttonCoin", m.get("buttonCoin").getAsInt(), "vedioCoin", m.get("videoCoin").getAsInt(),
                "canClickButton", slot != null && !claimed, "vedioCount", videos,
                "canClickVedio", slot != null && videos > 0, "buttonMsg", msg);
    }

    /** Claims the current meal slot once (the EATMEAL report). */
    BackendServer.Reply claimMeal(User u) {
        String slot = mealSlot();
        if (slot == null) {
            return fail(400, "还未到吃饭时间");
        }
        if (u.daily("meal#" + slot) > 0) {
            return fail(400, "本餐补贴已领取");
        }
        u.bump("meal#" + slot, 1);
        u.credit(seed.getAsJsonObject("meal").get("buttonCoin").getAsInt(), slot + "补贴");
        return ok(null);
    }

    /** Pays one of the current meal slot's videos (the rewarded video's EATMEAL_SUBSIDY report). */
    BackendServer.Reply claimMealVideo(User u) {
        Map<String, Object> m = meal(u);
        if (!(boolean) m.get("canClickVedio")) {
            return fail(400, "本餐视频补贴已领完");
        }
        u.bump("mealVideo#" + mealSlot(), 1);
        u.credit((int) m.get("vedioCoin"), mealSlot() + "视频补贴");
        return ok(null);
    }

    private BackendServer.Reply coinRecords(BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        LocalDate today = server.today();
        LocalDate lastDay = null;
        for (int i = r.user.ledger.size() - 1; i >= 0; i--) {
            User.Entry e = r.user.ledger.get(i);
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(e.ts), BackendServer.ZONE);
            LocalDate day = t.toLocalDate();
            list.add(map("showDay", !day.equals(lastDay),
                    "day", day.equals(today) ? "今天" : day.format(DateTimeFormatter.ofPattern("MM-dd")),
                    "time", t.format(DateTimeFormatter.ofPattern("HH:mm")), "goldText", e.text,
                    "type", e.delta >= 0 ? 0 : 1, "rewardType", 0, "unitCoin", Math.abs(e.delta),
                    "createTime", e.ts));
            lastDay = day;
        }
        return ok(map("sumCoin", r.user.sumCoin, "list", list));
    }

    private JsonObject cashCfg() {
        return seed.getAsJsonObject("cashout");
    }

    private double maxCashout(User u) {
        return cashCfg().get(u.hasCashedOut ? "max" : "firstMax").getAsDouble();
    }

    private BackendServer.Reply userCoinMsg(BackendServer.Req r) {
        User u = r.user;
        JsonObject c = cashCfg();
        List<Object> arr = new ArrayList<>();
        // Every amount in its place, the new-user one too: the app indexes each fresh list by its first one.
        for (JsonElement e : c.getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            double money = t.get("money").getAsDouble();
            arr.add(map("money", money, "vedio", t.get("vedio").getAsInt(), "remark", t.get("remark").getAsString(),
                    "canCashOut", u.coin >= Math.round(money * 10000)));
        }
        Map<String, Object> weights = map();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("vedioRules").entrySet()) {
            if (e.getValue().isJsonObject()) {
                weights.put(e.getKey(), e.getValue().getAsJsonObject().get("rate").getAsInt());
            }
        }
        return ok(map("coin", u.coin, "isJDNewUser", false, "openJDCash", c.get("openJDCash").getAsBoolean(),
                "JDUrl", c.get("JDUrl").getAsString(), "vedioComplete", u.daily("cashVideo"),
                "drawcashHint", c.get("drawcashHint").getAsString(), "drawcashRule", c.get("drawcashRule").getAsString(),
                "maxCashout", maxCashout(u), "remark", c.get("remark").getAsString(), "openid", u.openid,
                "nickName", u.nickname, "vedioRules", weights, "cashOutMoneyArr", arr));
    }

    /** Checked in the app's order, then deducted and recorded; one cash-out a day. */
    private BackendServer.Reply cashout(BackendServer.Req r) {
        User u = r.user;
        double cash = r.num("cash");
        JsonObject tier = null;
        for (JsonElement e : cashCfg().getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            if (Math.abs(t.get("money").getAsDouble() - cash) < 1e-6) {
                tier = t;
            }
        }
        int coins = (int) Math.round(cash * 10000);
        if (!u.loggedIn()) {
            return fail(400, "请先登录");
        } else if (u.mobile.isEmpty()) {
            return fail(400, "请先绑定手机号");
        } else if (u.openid.isEmpty()) {
            return fail(400, "微信未授权");
        } else if (tier == null) {
            return fail(400, "提现金额有误");
        } else if (u.hasCashedOut && tier.has("newUserOnly") && tier.get("newUserOnly").getAsBoolean()) {
            return fail(400, "新人专享仅限首次提现");
        } else if (cash > maxCashout(u) + 1e-6) {
            return fail(400, "请先提现" + maxCashout(u) + "元");
        } else if (u.daily("cashVideo") < tier.get("vedio").getAsInt()) {
            return fail(400, "请先完成视频任务");
        } else if (u.coin < coins) {
            return fail(400, "金币不足，快去做任务吧");
        } else if (u.daily("cashout") > 0) {
            return fail(400, "今日已提现，请明天再来");
        }
        u.bump("cashout", 1);
        u.credit(-coins, "提现" + cash + "元");
        User.Cashout c = new User.Cashout();
        c.cashId = server.nowMillis() * 100 + u.cashouts.size();
        c.createTime = server.nowMillis();
        c.cash = cash;
        c.payChannel = r.str("payChannel").isEmpty() ? "WEIXIN" : r.str("payChannel");
        u.cashouts.add(c);
        u.hasCashedOut = true;
        return new BackendServer.Reply(200, "提现申请已提交", null);
    }

    /** Newest first; a request is paid (status 2) once the payout time has passed. */
    private BackendServer.Reply cashoutRecords(BackendServer.Req r) {
        long payMillis = cashCfg().get("payMinutes").getAsLong() * 60000;
        List<Object> records = new ArrayList<>();
        for (int i = r.user.cashouts.size() - 1; i >= 0; i--) {
            User.Cashout c = r.user.cashouts.get(i);
            if (c.status == 0 && server.nowMillis() - c.createTime >= payMillis) {
                c.status = 2;
            }
            records.add(map("cashId", c.cashId, "createTime", c.createTime, "cash", c.cash,
                    "payChannel", c.payChannel, "errormsg", c.errormsg, "status", c.status));
        }
        return ok(map("records", records));
    }

    // ---------------------------------------------------------------- daily tasks

    JsonObject task(String carrierType) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("carrierType").getAsString().equals(carrierType)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String mode(JsonObject t) {
        return t.has("mode") ? t.get("mode").getAsString() : "count";
    }

    /** What a task's progress counts: its own carrier type, or the reward it counts (e.g. HOMEVEDIO). */
    static String progressKey(JsonObject t) {
        return "progress#" + (t.has("progress") ? t.get("progress") : t.get("carrierType")).getAsString();
    }

    /**
     * 0 to do, 1 done and claimable, 2 claimed or used up, 3 app installed. "count" tasks are done when their
     * progress reaches max; "flag" tasks when the app reports them done; "each" tasks pay every unit up to max.
     */
    int taskStatus(User u, JsonObject t) {
        String carrier = t.get("carrierType").getAsString();
        long set = u.daily("task#" + carrier);
        boolean full = u.daily(progressKey(t)) >= t.get("max").getAsInt();
        switch (mode(t)) {
            case "count":
                return set == 2 ? 2 : full ? 1 : 0;
            case "each":
                return full ? 2 : (int) set;
            default:
                return (int) set;
        }
    }

    /** Pays a task's reward if its status allows it (the award screen's report). */
    BackendServer.Reply claimTask(User u, JsonObject t) {
        int status = taskStatus(u, t);
        String carrier = t.get("carrierType").getAsString();
        boolean each = "each".equals(mode(t));
        if (status == 2 || (!each && status != 1) || ("HIGH_ACTIVITY".equals(carrier) && status == 0)) {
            return fail(400, status == 2 ? "任务奖励已领取" : "任务未完成");
        }
        if (each) {
            u.bump(progressKey(t), 1);
            u.setDaily("task#" + carrier, 0);
        } else {
            u.setDaily("task#" + carrier, 2);
        }
        u.credit(t.get("coin").getAsInt(), t.get("title").getAsString());
        return ok(null);
    }

    /**
     * The app marks a task done (1), its app installed (3) or reset (0); a claimed task stays claimed, and a reset
     * (the award screen's every close) leaves a done one for its claim.
     */
    private BackendServer.Reply setTaskStatus(BackendServer.Req r) {
        JsonObject t = task(r.str("carrierType"));
        int value = (int) r.num("value");
        if (t == null || "count".equals(mode(t)) || (value != 0 && value != 1 && value != 3)
                || (t.has("key") && !r.str("key").isEmpty() && !t.get("key").getAsString().equals(r.str("key")))) {
            return fail(400, "任务状态有误");
        }
        int status = taskStatus(r.user, t);
        if (status != 2 && !(value == 0 && status == 1)) {
            r.user.setDaily("task#" + t.get("carrierType").getAsString(), value);
        }
        return ok(null);
    }

    private List<Object> tasks(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int status = taskStatus(u, t);
            String coinText = "+" + t.get("coin").getAsInt() + "金币";
            Map<String, Object> base = map("taskId", t.get("taskId").getAsString(), "title", t.get("title").getAsString(),
                    "context", t.get("context").getAsString(), "buttonText", status == 1 ? "领取" : status == 2 ? "已完成" : "去完成",
                    "coinText", coinText, "runingText", "进行中");
            Map<String, Object> other = map("status", status, "coin", t.get("coin").getAsInt(),
                    "complete", u.daily(progressKey(t)), "max", t.get("max").getAsInt(), "readCoin", 0, "doubleCoin", 0,
                    "key", str(t, "key"), "pkg", str(t, "pkg"), "downloadUrl", str(t, "downloadUrl"));
            list.add(map("baseConfig", base, "otherConfig", other));
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
