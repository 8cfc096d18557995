/*
 * Stand-in backend (see BackendServer): the in-memory state of all users, SMS codes, merge tickets and
 * feedback.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {
    final BackendServer server;
    final List<User> users = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Ticket> tickets = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** The tids of the rewarded videos Pangle's server has had paid. */
    final Set<String> rewardTids = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    private long nextId = 10000001L;

    /** A pending account merge: the account holding the WeChat id against the one holding the mobile. */
    static class Ticket {
        User wxUser;
        User mobileUser;
        String mobile;
    }

    Store(BackendServer server) {
        this.server = server;
    }

    /** A new user; the new-user bonus is credited and stays pending until getHallBaseMsg shows it once. */
    User create(String device) {
        User u = new User(server);
        u.id = nextId++;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.device = device;
        u.idcode = inviteCode();
        users.add(u);
        int bonus = server.seed.get("newUserBonus").getAsInt();
        u.credit(bonus, "新人红包");
        u.bonusPending = bonus;
        return u;
    }

    /** The user of a token. An unknown token gets a visitor of its own, so a stale app never locks out. */
    User byToken(String token) {
        for (User u : users) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        User u = create("");
        u.token = token;
        return u;
    }

    User find(java.util.function.Predicate<User> p) {
        for (User u : users) {
            if (p.test(u)) {
                return u;
            }
        }
        return null;
    }

    String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** Checks and spends the code last issued to the mobile. */
    boolean checkCode(String mobile, String code) {
        String issued = smsCodes.get(mobile);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    String ticket(User wxUser, User mobileUser, String mobile) {
        Ticket t = new Ticket();
        t.wxUser = wxUser;
        t.mobileUser = mobileUser;
        t.mobile = mobile;
        String key = UUID.randomUUID().toString().replace("-", "");
        tickets.put(key, t);
        return key;
    }

    private String inviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            String code = sb.toString();
            if (find(u -> u.idcode.equals(code)) == null) {
                return code;
            }
        }
    }
}
