/*
 * Stand-in backend (see BackendServer): one user's account, coins with their ledger, streaks, daily counters
 * and cash-out records.
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class User {
    private final BackendServer server;
    long id;
    String token;
    String device;
    String idcode;
    String mobile = "";
    String openid = "";
    String unionid = "";
    String nickname = "";
    String head = "";
    int coin;
    int sumCoin;
    int bonusPending;
    boolean loggedInBefore;
    boolean hasCashedOut;
    int signDay;
    LocalDate lastSign;
    int morningDay;
    LocalDate lastMorning;
    final List<Entry> ledger = new ArrayList<>();
    final List<Cashout> cashouts = new ArrayList<>();
    /** Rewards a video may double once, by key. */
    final Map<String, Integer> doubles = new HashMap<>();
    /** Unlocked entries per Ximalaya album. */
    final Map<String, Set<String>> xmlyUnlocks = new HashMap<>();
    private LocalDate day;
    private final Map<String, Long> daily = new HashMap<>();

    static class Entry {
        long ts;
        int delta;
        String text;
    }

    static class Cashout {
        long cashId;
        long createTime;
        double cash;
        String payChannel;
        int status;
        String errormsg = "";
    }

    User(BackendServer server) {
        this.server = server;
    }

    /** Every coin change goes through here: balance, total earned and the ledger stay in step. */
    void credit(int delta, String text) {
        coin += delta;
        if (delta > 0) {
            sumCoin += delta;
        }
        Entry e = new Entry();
        e.ts = server.nowMillis();
        e.delta = delta;
        e.text = text;
        ledger.add(e);
    }

    /** A counter that starts from zero each day; "firstAt" holds the time of the day's first count. */
    long daily(String key) {
        LocalDate today = server.today();
        if (!today.equals(day)) {
            day = today;
            daily.clear();
            daily.put("firstAt", server.nowMillis());
        }
        return daily.getOrDefault(key, 0L);
    }

    void setDaily(String key, long value) {
        daily(key);
        daily.put(key, value);
    }

    long bump(String key, long by) {
        long v = daily(key) + by;
        daily.put(key, v);
        return v;
    }

    boolean loggedIn() {
        return !mobile.isEmpty() || !openid.isEmpty();
    }

    /** The day (1..7) of a 7-day streak that today counts as, given the last day taken and its date. */
    static int streakDay(int lastDay, LocalDate last, LocalDate today) {
        if (today.equals(last)) {
            return lastDay;
        }
        if (last != null && last.plusDays(1).equals(today)) {
            return lastDay % 7 + 1;
        }
        return 1;
    }

    /** The UserBean the app saves on each login or bind. */
    Map<String, Object> bean(String keepOneAccountKey) {
        Map<String, Object> consumer = BackendServer.map("pk_id", id, "openid", openid, "head", head,
                "nickname", nickname, "coin", coin, "surplus", coin / 10000.0, "mobile", mobile, "idcode", idcode,
                "real_name", "", "alipay_account", "", "sumCoin", sumCoin, "gameInfo", "",
                "firstSignInApp", !loggedInBefore);
        loggedInBefore = true;
        return BackendServer.map("token", token, "keepOneAccountKey", keepOneAccountKey, "consumer", consumer);
    }

    /** The summary shown on each side of the merge screen. */
    Map<String, Object> summary() {
        String account = !nickname.isEmpty() ? nickname
                : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "游客" + id;
        return BackendServer.map("head", head, "account", account, "coin", coin, "contribution", 0.0, "sons", 0);
    }

    Set<String> unlocks(String album) {
        return xmlyUnlocks.computeIfAbsent(album, k -> new HashSet<>());
    }
}
