/*
 * Stand-in for the app's backend (the real server cannot be had). It serves LoanService's endpoints under
 * /ayb-api/ on 127.0.0.1, reads OkHttpInterceptor's envelope (AES data, token header), keeps per-user state in
 * memory and answers from that state by the rules the app's screens imply. It also stands in for the third-party
 * CPD ad API (CpdService) under /api/cpd/1/detail/, takes Pangle's server-side reward callbacks under
 * /pangle/reward, serves placeholders of the files the seed names under /files/ and the scratch card's page
 * (/ayb-api/hang/card.html). Static settings come from stubs/backend/seed.json (path set by the system property
 * "backend.seed").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvebex.aiyuebao.utils.AESUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    static final String PREFIX = "/ayb-api/";
    /** The third-party CPD ad API (CpdService): plain JSON, success is code 0. */
    static final String CPD_PREFIX = "/api/cpd/1/detail/";
    /** Pangle's server calls this once a rewarded video has played (the Pangle stand-in's TTAdSdk.rewardCallbackUrl). */
    static final String PANGLE_REWARD = "/pangle/reward";
    /** The files the seed's addresses name (trial apps, caller-show videos), served as placeholders. */
    static final String FILES = "/files/";
    /** The scratch card's page, which EraseActivity loads with carrierType and token. */
    static final String CARD = PREFIX + "hang/card.html";
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Paths served without a user: first calls of a fresh install, and fire-and-forget trackers. */
    private static final Set<String> NO_USER = new HashSet<>(Arrays.asList(
            "api/visitorlogin", "api/wechatlogin", "api/mobilelogin", "api/sendMobileCode",
            "common/commonMainMsg", "common/checkUpgrade.do", "common/reportErrornterface",
            "common/baseCarrierAdcodeConfig", "common/cashoutLeadersForApp", "api/reportClickAdEvent",
            "api/saveInstallAppRecord", "stasticis/adCall/add", "api/offline", "api/riskinfo/save",
            "na/saveTerminalInfo"));

    /** Paths the app reads as BaseResponse<JsonObject>: Gson takes no null there, so a refusal carries {}. */
    private static final Set<String> OBJECT_DATA = new HashSet<>(Arrays.asList(
            "api/firstApiWithUid", "api/addReadSeconds", "api/game/baseMsg", "api/reportClickAdEvent",
            "api/clickForWalk", "api/clickForWater", "api/saveInstallAppRecord", "api/innerApp", "api/getCoinMsg",
            "api/getReadMsg", "api/getXinwenMsg", "api/getCommonJdUrl", "common/cashoutLeadersForApp",
            "api/contributionOutToCash", "api//addContributionByCompeteCoinTarget", "api/registerDevice",
            "common/reportErrornterface"));

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** One request: its path below /ayb-api/, its decoded params and its user (null where none is needed). */
    static class Req {
        String path;
        String token;
        JsonObject params;
        User user;

        String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        double num(String key) {
            JsonElement e = params.get(key);
            try {
                return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
            } catch (RuntimeException ex) {
                return 0;
            }
        }
    }

    static class Reply {
        int status;
        String message;
        Object data;

        Reply(int status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }
    }

    static Reply ok(Object data) {
        return new Reply(200, "", data);
    }

    static Reply fail(int status, String message) {
        return new Reply(status, message, null);
    }

    /** An ordered map from key/value pairs; Gson writes it as a JSON object. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    final Store store;
    /** The static settings (seed.json), as the server's operator sets them. */
    public final JsonObject seed;
    private final String aesKey;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;
    private volatile Duration offset = Duration.ZERO;
    private int cpdServed;

    BackendServer(JsonObject seed, String aesKey) {
        this.seed = seed;
        this.aesKey = aesKey;
        this.store = new Store(this);
        new AccountApi(this).register(handlers);
        CoinApi coins = new CoinApi(this);
        coins.register(handlers);
        new ActivityApi(this, coins).register(handlers);
    }

    /** Starts a server with the seed file and the app's AES key on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
        // "{files}" in the seed's addresses stands for this server's FILES, known once the port is.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)
                .replace("{files}", "http://127.0.0.1:" + http.getAddress().getPort() + FILES)).getAsJsonObject();
        BackendServer server = new BackendServer(seed, AESUtils.getDefaultKey());
        server.http = http;
        server.http.createContext(PREFIX, server::serve);
        server.http.createContext(CPD_PREFIX, server::serveCpd);
        server.http.createContext(PANGLE_REWARD, server::serveReward);
        server.http.createContext(FILES, BackendServer::serveFile);
        server.http.createContext(CARD, server::serveCard);
        server.http.start();
        return server;
    }

    /** The base URL for LoanService, ending with "/ayb-api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    /** The base URL for CpdService, ending with "/api/cpd/1/detail/". */
    public String cpdBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CPD_PREFIX;
    }

    /** The reward callback URL to set on Pangle's side. */
    public String rewardUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PANGLE_REWARD;
    }

    /** The address of a placeholder file under /files/. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + FILES + name;
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code issued to a mobile number, or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Moves the server's clock to the given local time (Asia/Shanghai); time goes on from there. */
    public void setNow(LocalDateTime time) {
        offset = Duration.between(LocalDateTime.now(ZONE), time);
    }

    public void advance(Duration d) {
        offset = offset.plus(d);
    }

    // ---------------------------------------------------------------- clock

    LocalDateTime now() {
        return LocalDateTime.now(ZONE).plus(offset);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    long nowMillis() {
        return now().atZone(ZONE).toInstant().toEpochMilli();
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        boolean plain = path.contains("common/");
        try (InputStream in = ex.getRequestBody()) {
            Req req = new Req();
            req.path = path;
            String token = ex.getRequestHeaders().getFirst("token");
            req.token = token == null ? "" : token;
            req.params = decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), plain);
            Handler h = handlers.get(path);
            synchronized (store) {
                if (h == null) {
                    reply = fail(404, "接口未实现");
                } else if (req.token.isEmpty() && !NO_USER.contains(path)) {
                    reply = fail(401, "请先登录");
                } else {
                    req.user = req.token.isEmpty() ? null
                            : NO_USER.contains(path) ? store.find(u -> u.token.equals(req.token)) : store.byToken(req.token);
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            reply = fail(400, "参数错误");
        }
        if (reply.data == null && reply.status != 200 && OBJECT_DATA.contains(path)) {
            reply.data = map();
        }
        JsonObject root = new JsonObject();
        root.addProperty("status", reply.status);
        root.addProperty("message", reply.message == null ? "" : reply.message);
        if (reply.data == null) {
            root.add("data", null);
        } else if (plain) {
            root.add("data", GSON.toJsonTree(reply.data));
        } else {
            root.addProperty("data", crypt(Cipher.ENCRYPT_MODE, GSON.toJson(reply.data)));
        }
        send(ex, GSON.toJson(root));
    }

    /**
     * A POST asks for one app-download ad: the seed's materials in turn, each with tracker URLs back to this
     * server. A GET is a tracker call.
     */
    private void serveCpd(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        Object reply = map("code", 0);
        if ("POST".equals(ex.getRequestMethod())) {
            com.google.gson.JsonArray all = seed.getAsJsonObject("cpd").getAsJsonArray("materials");
            JsonObject m;
            String uuid;
            synchronized (store) {
                m = all.get(cpdServed++ % all.size()).getAsJsonObject().deepCopy();
                uuid = java.util.UUID.randomUUID().toString();
            }
            Map<String, Object> tracker = map();
            for (String event : Arrays.asList("show", "clikc", "download_start", "download_finish", "install_start",
                    "install_finish", "activation")) {
                tracker.put(event, Arrays.asList(cpdBaseUrl() + "track/" + event + "?uuid=" + uuid));
            }
            m.add("tracker", GSON.toJsonTree(tracker));
            reply = map("code", 0, "data", map("uuid", uuid, "materials", Arrays.asList(m)));
        }
        send(ex, GSON.toJson(reply));
    }

    /**
     * Pangle's reward callback (GET user_id, trans_id, extra): the extra is the app's media extra (carrierType, tid,
     * adtype VEDIO, adsource CSJ ...), paid by the rules of the app's own video reports, once per tid.
     */
    private void serveReward(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex);
        boolean verified = false;
        try {
            Req req = new Req();
            req.path = "api/reportAddCoinMsg";
            req.params = JsonParser.parseString(query.get("extra")).getAsJsonObject();
            synchronized (store) {
                req.user = store.find(u -> String.valueOf(u.id).equals(query.get("user_id")));
                verified = req.user != null && store.rewardTids.add(req.str("tid"))
                        && handlers.get(req.path).handle(req).status == 200;
            }
        } catch (Exception e) {
            // a malformed callback is not verified
        }
        send(ex, GSON.toJson(map("is_verify", verified)));
    }

    /**
     * The scratch card's page: a load draws a card for the token's user, and the page's script hands the card's
     * {"coin", "key"} to the app's getEraseResult handler once the JsBridge is ready; else the page says why not.
     */
    private void serveCard(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.path = CARD.substring(PREFIX.length());
        req.token = query(ex).getOrDefault("token", "");
        req.params = new JsonObject();
        Reply reply;
        try {
            synchronized (store) {
                req.user = req.token.isEmpty() ? null : store.byToken(req.token);
                reply = req.user == null ? fail(401, "请先登录") : handlers.get(req.path).handle(req);
            }
        } catch (Exception e) {
            reply = fail(400, "参数错误");
        }
        String body = reply.status != 200 ? reply.message : "刮刮卡<script>document.addEventListener("
                + "'WebViewJavascriptBridgeReady',function(){WebViewJavascriptBridge.callHandler('getEraseResult',"
                + GSON.toJson(GSON.toJson(reply.data)) + ");});</script>";
        send(ex, "<html><body>" + body + "</body></html>", "text/html");
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
            query.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        }
        return query;
    }

    /** A few bytes that name the file asked for: the app only stores such files and hands them on. */
    private static void serveFile(HttpExchange ex) throws IOException {
        byte[] out = ("placeholder " + ex.getRequestURI().getPath() + " of the backend stand-in\n")
                .getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void send(HttpExchange ex, String json) throws IOException {
        send(ex, json, "application/json");
    }

    private static void send(HttpExchange ex, String text, String type) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The params of an envelope {channel, sign, check, data}; sign and check are not checked. */
    private JsonObject decode(String body, boolean plain) {
        if (body.isEmpty()) {
            return new JsonObject();
        }
        JsonElement data = JsonParser.parseString(body).getAsJsonObject().get("data");
        if (data == null || data.isJsonNull() || data.getAsString().isEmpty()) {
            return new JsonObject();
        }
        String json = plain ? data.getAsString() : crypt(Cipher.DECRYPT_MODE, data.getAsString());
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** AES-128/ECB/PKCS5Padding with Base64 text, as utils.AESUtils does on the app's side. */
    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
