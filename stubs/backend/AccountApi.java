/*
 * Stand-in backend (see BackendServer): accounts. Visitor, SMS and WeChat login, binding a mobile or a WeChat
 * id (612 with a merge key when another account holds it) and the account merge.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

class AccountApi {
    private final Store store;

    AccountApi(BackendServer server) {
        this.store = server.store;
    }

    void register(Map<String, BackendServer.Handler> h) {
        h.put("api/visitorlogin", this::visitorLogin);
        h.put("api/sendMobileCode", this::sendCode);
        h.put("api/sendMobileBindingCode", this::sendCode);
        h.put("api/mobilelogin", this::mobileLogin);
        h.put("api/wechatlogin", this::wechatLogin);
        h.put("api/bindingMobile", this::bindMobile);
        h.put("api/bindingWechat", this::bindWechat);
        h.put("api/getKeepAccountMsg", this::keepAccountMsg);
        h.put("api/toKeepAccount", this::keepAccount);
    }

    /** The same device always gets the same visitor back. */
    private BackendServer.Reply visitorLogin(BackendServer.Req r) {
        String device = r.str("device");
        if (device.isEmpty()) {
            return fail(400, "设备信息缺失");
        }
        User u = store.find(x -> device.equals(x.device) && !x.loggedIn());
        if (u == null) {
            u = store.create(device);
        }
        return ok(u.bean(null));
    }

    private BackendServer.Reply sendCode(BackendServer.Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "请输入正确的手机号");
        }
        store.issueCode(mobile);
        return ok(null);
    }

    /** Logs in to the account owning the mobile; else the mobile goes to this visitor, or to a new account. */
    private BackendServer.Reply mobileLogin(BackendServer.Req r) {
        String mobile = r.str("mobile");
        if (!store.checkCode(mobile, r.str("smsCode"))) {
            return fail(400, "验证码错误");
        }
        User u = store.find(x -> mobile.equals(x.mobile));
        if (u == null) {
            u = r.user != null && r.user.mobile.isEmpty() ? r.user : store.create(r.str("device"));
            u.mobile = mobile;
        }
        return ok(u.bean(null));
    }

    private BackendServer.Reply wechatLogin(BackendServer.Req r) {
        JsonObject wx = wxInfo(r.str("wxInfo"));
        if (wx == null) {
            return fail(400, "微信授权失败");
        }
        String openid = wx.get("openid").getAsString();
        User u = store.find(x -> openid.equals(x.openid));
        if (u == null) {
            u = r.user != null && r.user.openid.isEmpty() ? r.user : store.create(r.str("device"));
        }
        setWx(u, wx);
        return ok(u.bean(null));
    }

    /** 612 with a merge key when another account holds the mobile. */
    private BackendServer.Reply bindMobile(BackendServer.Req r) {
        String mobile = r.str("mobile");
        if (!store.checkCode(mobile, r.str("smsCode"))) {
            return fail(400, "验证码错误");
        }
        User owner = store.find(x -> mobile.equals(x.mobile));
        if (owner != null && owner != r.user) {
            return new BackendServer.Reply(612, "该手机号已绑定其他账号",
                    map("keepOneAccountKey", store.ticket(r.user, owner, mobile)));
        }
        if (!r.user.mobile.isEmpty() && !r.user.mobile.equals(mobile)) {
            return fail(400, "该账号已绑定手机号");
        }
        r.user.mobile = mobile;
        return ok(r.user.bean(null));
    }

    /** 612 with a merge key when another account holds the WeChat id. */
    private BackendServer.Reply bindWechat(BackendServer.Req r) {
        JsonObject wx = wxInfo(r.str("value"));
        if (!"OPENID".equals(r.str("type")) || wx == null) {
            return fail(400, "微信授权失败");
        }
        String openid = wx.get("openid").getAsString();
        User owner = store.find(x -> openid.equals(x.openid));
        if (owner != null && owner != r.user) {
            return new BackendServer.Reply(612, "该微信已绑定其他账号",
                    map("keepOneAccountKey", store.ticket(owner, r.user, r.user.mobile)));
        }
        if (!r.user.openid.isEmpty() && !r.user.openid.equals(openid)) {
            return fail(400, "该账号已绑定微信");
        }
        setWx(r.user, wx);
        return ok(r.user.bean(null));
    }

    private BackendServer.Reply keepAccountMsg(BackendServer.Req r) {
        String key = r.str("keepOneAccountKey");
        Store.Ticket t = store.tickets.get(key);
        if (t == null || (t.wxUser != r.user && t.mobileUser != r.user)) {
            return fail(400, "合并信息已失效");
        }
        return ok(map("toDoKey", key, "wxUser", t.wxUser.summary(), "mobileUser", t.mobileUser.summary()));
    }

    /** saveType 1 keeps the mobile account's data, 2 the WeChat account's; the other account is deleted. */
    private BackendServer.Reply keepAccount(BackendServer.Req r) {
        Store.Ticket t = store.tickets.get(r.str("toDoKey"));
        int saveType = (int) r.num("saveType");
        if (t == null || (t.wxUser != r.user && t.mobileUser != r.user) || (saveType != 1 && saveType != 2)) {
            return fail(400, "合并信息已失效");
        }
        store.tickets.remove(r.str("toDoKey"));
        User keep = saveType == 1 ? t.mobileUser : t.wxUser;
        User drop = keep == t.mobileUser ? t.wxUser : t.mobileUser;
        keep.mobile = t.mobile;
        if (!t.wxUser.openid.isEmpty()) {
            keep.openid = t.wxUser.openid;
            keep.unionid = t.wxUser.unionid;
            keep.nickname = t.wxUser.nickname;
            keep.head = t.wxUser.head;
        }
        store.users.remove(drop);
        store.tickets.values().removeIf(x -> x.wxUser == drop || x.mobileUser == drop);
        return ok(keep.bean(null));
    }

    /** The WXInfo JSON the app builds from the WeChat SDK, or null without an openid. */
    private static JsonObject wxInfo(String json) {
        try {
            JsonObject wx = JsonParser.parseString(json).getAsJsonObject();
            String openid = wx.has("openid") && !wx.get("openid").isJsonNull() ? wx.get("openid").getAsString() : "";
            return openid.isEmpty() || "null".equals(openid) ? null : wx;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void setWx(User u, JsonObject wx) {
        u.openid = wx.get("openid").getAsString();
        u.unionid = text(wx, "unionid");
        u.nickname = text(wx, "nickname");
        u.head = text(wx, "headimgurl");
    }

    private static String text(JsonObject o, String key) {
        String s = o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
        return "null".equals(s) ? "" : s;
    }
}
