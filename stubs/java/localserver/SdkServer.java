// Stand-in for the SDK publisher's HTTP server (app/config, user-center accounts, User/*, orders and
// the Google purchase notice, data/report, h5 game data and reports, invites, Facebook friends,
// device and push reports, and the event upload), which can't be had. A plain JDK HTTP server on
// 127.0.0.1 that keeps its state in memory and answers from what each request carries, in the
// envelope {"code":200,"msg":"...","data":...} (401 for an unknown or expired token). Started with
// SdkServer.start(port) and ended with stop(); tests read its state through the public members.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkServer {

    // ===================== Settings: what app/config hands out and the server's rules =====================
    public String appId = "1001";
    public String appKey = "local-app-key-0123456789";
    public List<String> loginTypes = new ArrayList<>(Arrays.asList(
            "LOGIN_VISITOR", "LOGIN_EMAIL", "LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_VK"));
    public List<String> payTypes = new ArrayList<>(Arrays.asList("PAY_GOOGLE"));
    /** pay_no.google: becomes the "channel" parameter of order/unified. */
    public int payNoGoogle = 1;
    /** The game alias (alias and dc.alias); the event upload's signature header must carry it. */
    public String gameAlias = "local-game";
    /**
     * dc.key: the event upload key as the config hands it out, already encrypted (XXTEA with the
     * APP_KEY, Base64) as ReportManager decrypts it: here the key "local-event-upload-key".
     */
    public String eventUploadKeyEncrypted = "ZwH+Gqglp0ELuyWBc99I69wPcusfuLhaFK8BFw==";
    public int jumpLogin = 1;
    public int isFacebook = 1;
    public int isCrashLog = 0;
    public int isSocketLog = 1;
    public int isClientAdReport = 1;
    public int isRoleReport = 1;
    public int isUmp = 0;
    public int isFirebase = 1;
    public int isPrivacyModal = 0;
    public String defaultCountry = "US";
    public List<String> fbUserPermission = new ArrayList<>(Arrays.asList("public_profile", "email"));
    public String googleServerClientId = "local-google-server-client-id";
    public String afAndroidKey = "local-af-dev-key";
    public String afShareTemplateId = "local-onelink";
    public String tdAppId = "local-td-app-id";
    public Map<String, String> tdEventNames = map();
    public Map<String, String> adjustClient = map("apptoken", "local-adjust-app", "bootstrap", "adj-bootstrap",
            "reg", "adj-reg", "login", "adj-login", "charge_ok", "adj-charge-ok", "ad_revenue", "adj-ad-revenue",
            "ad_reward", "adj-ad-reward", "retaine2", "adj-retaine2", "first_change_ok", "adj-first-charge",
            "charge_page", "adj-charge-page", "event_new_pay", "adj-new-pay");
    public Map<String, String> adjustEventTokens = map("app_init_success", "adj-init", "pay_success", "adj-pay");
    public String kefuEmail = "support@localhost";
    public String kefuPhone = "";
    public Map<String, String> admobRewarded = map("reward_main", "admob-rewarded-main", "reward_fail", "ad-unit-fail");
    public Map<String, String> admobInterstitial = map("interstitial_main", "admob-interstitial-main");
    public Map<String, String> admobBanner = map("banner_main", "admob-banner-main");
    public Map<String, String> maxRewarded = map("reward_main", "max-rewarded-main", "reward_fail", "ad-unit-fail");
    public Map<String, String> maxInterstitial = map("interstitial_main", "max-interstitial-main");
    public Map<String, String> maxBanner = map("banner_main", "max-banner-main");
    /** channel_ad: scene to AdMob rewarded unit, for RewardAdManager. */
    public Map<String, String> channelAd = map("reward_main", "admob-rewarded-main", "reward_fail", "ad-unit-fail");
    /** Pages served under page/KEY (the config's links, agreement list and service page). */
    public Map<String, String> pages = map("Agreement", "User Agreement", "Privacy", "Privacy Policy",
            "GDPR", "GDPR", "FacebookService", "Customer Service", "ShareImage", "Share");
    public String shareTitle = "Play with me";
    public String shareDesc = "Join me in the game";
    /** Gift codes and the props they give ("id:num,..."); each code can be used once. */
    public Map<String, String> giftCodes = map("WELCOME100", "gold:100,gem:10", "LUCKY7", "gem:7");
    /** Name of the event data/report answers for each paid order. */
    public String payReportEventName = "pay_success";
    public long subsPeriodMillis = 30L * 24 * 3600 * 1000;
    public long tokenLifetimeMillis = 7L * 24 * 3600 * 1000;
    public long refreshLifetimeMillis = 30L * 24 * 3600 * 1000;
    public String eventPath = "event/v3";

    static final List<String> BIND_TYPES = Arrays.asList("LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_VK", "LOGIN_EMAIL");

    // ===================== State (read by tests) =====================
    public static class Account {
        public final int uid;
        public final String account;
        public final long regTime;
        public String alias, pwd, mobile, deviceId, regChannelId, lastLoginType, invitedBy, pushToken, gameUserData;
        public int onlineTime;
        /** login type (LOGIN_FACEBOOK, LOGIN_GOOGLE, LOGIN_VK, LOGIN_EMAIL) -> token or email bound */
        public final Map<String, String> channels = new ConcurrentHashMap<>();
        public final Map<String, String> customData = new ConcurrentHashMap<>();
        public JSONObject lastRole;

        Account(int uid, long regTime) {
            this.uid = uid;
            this.account = String.valueOf(1000000 + uid);
            this.regTime = regTime;
        }
    }

    public static class Session {
        public final String token, refreshToken, account;
        public long expiresAt, refreshUntil;

        Session(String token, String refreshToken, String account) {
            this.token = token;
            this.refreshToken = refreshToken;
            this.account = account;
        }
    }

    public static class Order {
        public String orderNo, account, outTradeNo, itemId, itemName, amount, amountUnit, amountUsd,
                orderType, channel, ext, notifyUrl, siteUid, packageName, purchaseToken, purchaseJson;
        public long createdAt, paidAt;
        public boolean paid, reported;
    }

    public static class Request {
        public final String method, path, body;
        public final Map<String, String> params, headers;
        /** null when the request carries no sign; else whether it matches MD5(sorted params + APP_KEY). */
        public final Boolean signValid;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers, String body, Boolean signValid) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
            this.signValid = signValid;
        }
    }

    /** account name -> account */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** token -> session */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** SDK order number -> order */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    /** invite code (extra_info of share/go) -> sharing account */
    public final Map<String, String> shares = new ConcurrentHashMap<>();
    /** gift code -> account that used it */
    public final Map<String, String> usedGiftCodes = new ConcurrentHashMap<>();
    /** account -> push registration token */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** each uploaded event, with the user_id and device_id of its group */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** each uploaded EventV3Data group as received */
    public final List<JSONObject> eventBatches = new CopyOnWriteArrayList<>();
    /** h5/user: the role data of each report */
    public final List<JSONObject> roleReports = new CopyOnWriteArrayList<>();
    /** h5/gg: each ad report body */
    public final List<JSONObject> adReports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> pushNotices = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> deviceActivations = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> adjustReports = new CopyOnWriteArrayList<>();
    /** decoded purchase JSON of each callback/google */
    public final List<JSONObject> purchases = new CopyOnWriteArrayList<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** path (no leading slash) -> last request */
    public final Map<String, Request> lastRequests = new ConcurrentHashMap<>();
    public final List<String> log = new CopyOnWriteArrayList<>();

    private final Random random = new Random();
    private int nextUid = 1;
    private int nextOrder = 1;
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    public static SdkServer start(int port) {
        SdkServer s = new SdkServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("SdkServer can't listen on 127.0.0.1:" + port, e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.port = s.server.getAddress().getPort();
        s.log("listening on " + s.baseUrl());
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return port;
    }

    /** "http://127.0.0.1:PORT/": every domain of the config points here. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public Account findAccount(String account) {
        return account == null ? null : accounts.get(account);
    }

    /** The account of a live (known, unexpired) token, else null. */
    public Account accountByToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : accounts.get(s.account);
    }

    public Account findByChannel(String loginType, String identity) {
        for (Account a : accounts.values()) {
            if (identity != null && identity.equals(a.channels.get(loginType))) return a;
        }
        return null;
    }

    public Order orderByOutTradeNo(String outTradeNo) {
        Order found = null;
        for (Order o : orders.values()) {
            if (outTradeNo != null && outTradeNo.equals(o.outTradeNo) && (found == null || o.createdAt >= found.createdAt)) found = o;
        }
        return found;
    }

    /** Lets a token run out now (its refresh stays possible). */
    public void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) s.expiresAt = 0;
    }

    public Request lastRequest(String path) {
        return lastRequests.get(path);
    }

    public int requestCount(String path) {
        int n = 0;
        for (Request r : requests) if (r.path.equals(path)) n++;
        return n;
    }

    // ===================== HTTP =====================
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String body = read(ex.getRequestBody());
        Request r = new Request(ex.getRequestMethod(), path, q, headers, body, signValid(q));
        requests.add(r);
        lastRequests.put(path, r);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            synchronized (this) {
                if (path.startsWith("page/")) {
                    type = "text/html; charset=utf-8";
                    String key = path.substring(5);
                    out = "<html><body><h1>" + pages.getOrDefault(key, key) + "</h1><p>Local stand-in page.</p></body></html>";
                } else if (path.equals(eventPath)) {
                    out = eventUpload(headers.get("sign"), body).toJSONString();
                } else {
                    out = ok(route(path, q, body, headers)).toJSONString();
                }
            }
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null).toJSONString();
            if (path.equals(eventPath)) status = f.code;
        } catch (RuntimeException e) {
            log("error on " + path + ": " + e);
            out = envelope(500, String.valueOf(e), null).toJSONString();
            status = 500;
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> q, String body, Map<String, String> headers) {
        switch (path) {
            case "app/config":
                return config(q, headers);
            case "user-center/v1/user/login":
                return login(q);
            case "user-center/v1/user/refresh":
                return refresh(q);
            case "user-center/v1/user/logout":
                if (sessions.remove(String.valueOf(q.get("token"))) == null) throw new Fail(401, "token invalid or expired");
                return null;
            case "user-center/v1/user/delete":
                return delete(q);
            case "user-center/v1/user/email/captcha":
                return emailCaptcha(q);
            case "user-center/v1/user/bind/info":
                return bindInfo(q);
            case "user-center/v1/user/bind":
                return bind(q, false);
            case "user-center/v1/user/save/progress":
                return bind(q, true);
            case "user-center/v1/user/unbind":
                return unbind(q);
            case "user-center/v1/user/agreement":
                return agreement(q);
            case "user-center/v1/user/firebase/notice":
                return pushNotice(q);
            case "user-center/v1/device/activate":
                deviceActivations.add(q);
                return null;
            case "device/report":
                adjustReports.add(q);
                return obj("channel_id", q.get("channel_id"));
            case "User/setAlias":
                return setAlias(q);
            case "User/editPwd":
                return editPwd(q);
            case "User/v20/captcha":
                return phoneCaptcha(q);
            case "User/v20/forgetPwd":
                return forgetPwd(q);
            case "order/unified":
                return createOrder(q);
            case "order/game":
                return queryOrder(q);
            case "order_subs/game":
                return subsOrders(q);
            case "callback/google":
                return googleNotify(q);
            case "data/report":
                return payReport(q);
            case "FbUser/friends":
                return facebookFriends(q);
            case "activity-center/v1/share/go":
                return shareGo(q);
            case "activity-center/v1/share/bind":
                return shareBind(q);
            case "h5/user":
            case "h5/gg":
            case "h5/user_info":
            case "h5/user_info/have":
            case "h5/user_custom":
            case "h5/user_custom/have":
            case "h5/props_exchange":
                return h5(path, body);
            default:
                throw new Fail(404, "no such endpoint: " + path);
        }
    }

    // ===================== app/config =====================
    private Object config(Map<String, String> q, Map<String, String> headers) {
        if (!appId.equals(q.get("app_id"))) throw new Fail(400, "unknown app_id: " + q.get("app_id"));
        String base = baseUrl();
        String lang = headers.get("accept-language");
        JSONObject d = new JSONObject();
        JSONArray links = new JSONArray();
        for (String key : Arrays.asList("Agreement", "Privacy")) {
            links.add(obj("key", key, "name", pages.get(key), "url", base + "page/" + key));
        }
        d.put("link", links);
        d.put("kefu", obj("fb", base + "page/FacebookService", "email", kefuEmail, "phone", kefuPhone));
        d.put("thinking", obj("dc", tdEventNames, "shushu", obj("APPID", tdAppId, "SERVER_URL", base + "td")));
        d.put("login_param", obj("googleServerClientId", googleServerClientId));
        d.put("adjust", obj("dc", adjustEventTokens, "client", adjustClient));
        d.put("af", obj("android_key", afAndroidKey, "share_template_id", afShareTemplateId));
        d.put("domain", obj("API_BASE_URL_PHP", base, "API_BASE_URL_GO", base, "PAY_URL", base,
                "SDK_REPORT_URL", base, "CHANNEL_REPORT", base, "EVENT_URL", base + eventPath, "EVENT_URL_V3", base + eventPath));
        d.put("country", lang != null && lang.contains("-") ? lang.substring(lang.indexOf('-') + 1) : defaultCountry);
        d.put("fb_user_permission", fbUserPermission);
        d.put("alias", gameAlias);
        d.put("dc", obj("alias", gameAlias, "key", eventUploadKeyEncrypted));
        d.put("login_type", loginTypes);
        d.put("jump_login", jumpLogin);
        d.put("is_facebook", isFacebook);
        d.put("is_crash_log", isCrashLog);
        d.put("is_socket_log", isSocketLog);
        d.put("is_client_ad_report", isClientAdReport);
        d.put("is_role_report", isRoleReport);
        d.put("is_ump", isUmp);
        d.put("is_firebase", isFirebase);
        d.put("channel_ads", obj(
                "admob", obj("bannerAd", admobBanner, "interstitialAd", admobInterstitial, "rewardedAd", admobRewarded),
                "max", obj("bannerAd", maxBanner, "interstitialAd", maxInterstitial, "rewardedAd", maxRewarded)));
        d.put("pay_no", obj("vp", 0, "mc", 0, "google", payNoGoogle, "gp", 0, "ppal", 0, "rp", 0));
        d.put("pay_type", payTypes);
        d.put("channel_ad", channelAd);
        d.put("is_privacy_modal", isPrivacyModal);
        return d;
    }

    // ===================== accounts =====================
    private Object login(Map<String, String> q) {
        String type = q.get("login_type");
        Account a;
        boolean created = false;
        if ("LOGIN_VISITOR".equals(type)) {
            String device = q.get("device_id");
            if (empty(device)) throw new Fail(400, "device_id is empty");
            a = null;
            for (Account x : accounts.values()) if (device.equals(x.deviceId)) a = x;
            if (a == null) {
                a = newAccount(q);
                a.deviceId = device;
                created = true;
            }
        } else {
            String identity = channelIdentity(type, q);
            a = findByChannel(type, identity);
            if (a == null) {
                a = newAccount(q);
                a.channels.put(type, identity);
                created = true;
            }
        }
        a.lastLoginType = type;
        return userData(a, newSession(a), type, created);
    }

    private Object refresh(Map<String, String> q) {
        Session old = null;
        if (!empty(q.get("refresh_token"))) {
            for (Session s : sessions.values()) if (s.refreshToken.equals(q.get("refresh_token"))) old = s;
        } else if (!empty(q.get("token"))) {
            old = sessions.get(q.get("token"));
        }
        Account a = old == null || old.refreshUntil < System.currentTimeMillis() ? null : accounts.get(old.account);
        if (a == null) throw new Fail(401, "token invalid or expired");
        sessions.remove(old.token);
        return userData(a, newSession(a), a.lastLoginType, false);
    }

    private Object delete(Map<String, String> q) {
        Account a = require(q.get("token"));
        accounts.remove(a.account);
        sessions.values().removeIf(s -> s.account.equals(a.account));
        log("account " + a.account + " deleted");
        return null;
    }

    private Object emailCaptcha(Map<String, String> q) {
        String email = q.get("email");
        if (empty(email) || !email.contains("@")) throw new Fail(400, "invalid email");
        // Here the code is only kept in emailCodes and logged, not mailed to the address as the
        // publisher's server does, so tests read it from emailCodes.
        String code = String.format("%06d", random.nextInt(1000000));
        emailCodes.put(email, code);
        log("email code for " + email + ": " + code);
        return null;
    }

    private Object bindInfo(Map<String, String> q) {
        Account a = require(q.get("token"));
        JSONArray list = new JSONArray();
        for (String type : loginTypes) {
            if (BIND_TYPES.contains(type)) list.add(obj("type", type, "is_bind", a.channels.containsKey(type) ? 1 : 0));
        }
        return list;
    }

    /** bind adds the channel to the token's account; save/progress does the same, or switches to the account that holds it. */
    private Object bind(Map<String, String> q, boolean saveProgress) {
        Account a = require(q.get("token"));
        String type = q.get("login_type");
        String identity = channelIdentity(type, q);
        Account holder = findByChannel(type, identity);
        if (holder != null && holder != a) {
            if (!saveProgress) throw new Fail(409, "this account is already bound to another user");
            holder.lastLoginType = type;
            return userData(holder, newSession(holder), type, false);
        }
        String bound = a.channels.get(type);
        if (bound != null && !bound.equals(identity)) throw new Fail(409, "another " + type + " account is already bound");
        a.channels.put(type, identity);
        return userData(a, sessions.get(q.get("token")), type, false);
    }

    private Object unbind(Map<String, String> q) {
        Account a = require(q.get("token"));
        String type = q.get("login_type");
        String identity = channelIdentity(type, q);
        if (!identity.equals(a.channels.get(type))) throw new Fail(400, "this " + type + " account is not bound");
        a.channels.remove(type);
        return null;
    }

    private Object agreement(Map<String, String> q) {
        JSONArray list = new JSONArray();
        String[][] types = {{"PRIVACY", "Privacy"}, {"REG", "Agreement"}, {"GDPR", "GDPR"}};
        for (int i = 0; i < types.length; i++) {
            list.add(obj("id", i + 1, "channelId", q.get("channel_id"), "type", types[i][0],
                    "url", baseUrl() + "page/" + types[i][1], "gameId", toInt(q.get("app_id"))));
        }
        return list;
    }

    private Object pushNotice(Map<String, String> q) {
        Account a = require(q.get("token"));
        a.pushToken = q.get("registration_token");
        if (a.pushToken != null) pushTokens.put(a.account, a.pushToken);
        pushNotices.add(q);
        return null;
    }

    private Object setAlias(Map<String, String> q) {
        Account a = require(q.get("token"));
        if (empty(q.get("alias"))) throw new Fail(400, "alias is empty");
        a.alias = q.get("alias");
        return null;
    }

    private Object editPwd(Map<String, String> q) {
        Account a = require(q.get("token"));
        String pwd = q.get("new_pwd");
        if (empty(pwd) || !pwd.equals(q.get("re_pwd"))) throw new Fail(400, "the new passwords differ");
        if (a.pwd != null && !a.pwd.equals(q.get("old_pwd"))) throw new Fail(400, "wrong password");
        a.pwd = pwd;
        return userData(a, sessions.get(q.get("token")), a.lastLoginType, false);
    }

    private Object phoneCaptcha(Map<String, String> q) {
        Account a = require(q.get("token"));
        String phone = empty(q.get("phone")) ? a.mobile : q.get("phone");
        if (empty(phone)) throw new Fail(400, "phone is empty");
        // Here the code is only kept in phoneCodes and logged, not texted to the phone as the
        // publisher's server does; tpl only appears in the log line.
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone, code);
        log("sms code (" + q.get("tpl") + ") for " + phone + ": " + code);
        return null;
    }

    private Object forgetPwd(Map<String, String> q) {
        Account a = require(q.get("token"));
        String phone = empty(q.get("phone")) ? a.mobile : q.get("phone");
        if (phone == null || !phoneCodes.containsKey(phone) || !phoneCodes.get(phone).equals(q.get("captcha"))) {
            throw new Fail(400, "wrong verification code");
        }
        if (empty(q.get("new_pwd"))) throw new Fail(400, "password is empty");
        phoneCodes.remove(phone);
        a.mobile = phone;
        a.pwd = q.get("new_pwd");
        return userData(a, sessions.get(q.get("token")), a.lastLoginType, false);
    }

    // ===================== orders =====================
    private Object createOrder(Map<String, String> q) {
        Account a = require(q.get("token"));
        if (empty(q.get("item_id")) || empty(q.get("amount"))) throw new Fail(400, "item_id and amount are required");
        Order o = new Order();
        o.createdAt = System.currentTimeMillis();
        o.orderNo = "AW" + o.createdAt + String.format("%04d", nextOrder++);
        o.account = a.account;
        o.outTradeNo = q.get("out_trade_no");
        o.itemId = q.get("item_id");
        o.itemName = q.get("item_name");
        o.amount = q.get("amount");
        o.amountUnit = q.get("amount_unit");
        o.amountUsd = q.get("amount_usd");
        o.orderType = q.get("order_type");
        o.channel = q.get("channel");
        o.ext = q.get("ext");
        o.notifyUrl = q.get("notify_url");
        o.siteUid = q.get("site_uid");
        o.packageName = q.get("package_name");
        orders.put(o.orderNo, o);
        log("order " + o.orderNo + " for " + o.itemId + " (" + o.amount + " " + o.amountUnit + ") by " + a.account);
        double amount = toDouble(o.amount), usd = toDouble(o.amountUsd);
        return obj("RET", 1, "MSG", "order created", "CHANNEL", o.channel, "APP_ID", q.get("app_id"),
                "ORDER_NO", o.orderNo, "ITEM_ID", o.itemId, "ITEM_NAME", o.itemName, "AMOUNT", o.amount,
                "AMOUNT_RATE", amount > 0 ? String.valueOf(usd / amount) : "", "AMOUNT_UNIT", o.amountUnit,
                "UID", a.uid, "AMOUNT_USD", usd, "SITE_UID", o.siteUid);
    }

    private Object queryOrder(Map<String, String> q) {
        Order o = orderByOutTradeNo(q.get("out_trade_no"));
        if (o == null) throw new Fail(404, "order not found");
        return obj("status", o.paid ? 1 : 0);
    }

    private Object subsOrders(Map<String, String> q) {
        Account a = require(q.get("token"));
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (!a.account.equals(o.account) || !"subs".equals(o.orderType)) continue;
            long end = o.paidAt + subsPeriodMillis;
            list.add(obj("item_id", o.itemId, "start_time", o.paid ? String.valueOf(o.paidAt / 1000) : "",
                    "end_time", o.paid ? String.valueOf(end / 1000) : "", "subs_status", o.paid && now < end ? "1" : "0",
                    "deduct_status", o.paid ? "1" : "0"));
        }
        return list;
    }

    /** The purchase JSON (Base64 in signedData) names the SDK order as obfuscatedProfileId. */
    private Object googleNotify(Map<String, String> q) {
        if (empty(q.get("signedData"))) throw new Fail(400, "signedData is empty");
        JSONObject p = JSON.parseObject(new String(Base64.getDecoder().decode(q.get("signedData")), StandardCharsets.UTF_8));
        purchases.add(p);
        Order o = orders.get(String.valueOf(p.getString("obfuscatedProfileId")));
        if (o == null) throw new Fail(404, "order not found");
        if (p.containsKey("purchaseState") && p.getIntValue("purchaseState") != 1) throw new Fail(400, "purchase not completed");
        if (!o.paid) {
            o.paid = true;
            o.paidAt = System.currentTimeMillis();
            o.purchaseToken = p.getString("purchaseToken");
            o.purchaseJson = p.toJSONString();
            log("order " + o.orderNo + " paid");
        }
        return null;
    }

    /** The events of the account's paid orders that were not reported yet. */
    private Object payReport(Map<String, String> q) {
        Account a = require(q.get("token"));
        JSONArray list = new JSONArray();
        for (Order o : orders.values()) {
            if (!"pay".equals(q.get("type")) || !o.paid || o.reported || !a.account.equals(o.account)) continue;
            o.reported = true;
            list.add(obj("event_name", payReportEventName, "event_value", obj("event_time", o.paidAt / 1000,
                    "user_id", a.account, "transaction_id", o.orderNo, "value", toDouble(o.amountUsd), "currency", "USD", "ext", o.ext)));
        }
        return obj("eventdata", list);
    }

    // ===================== social =====================
    /** The other accounts bound to Facebook, when the caller is bound to it. */
    private Object facebookFriends(Map<String, String> q) {
        Account a = require(q.get("token"));
        JSONArray list = new JSONArray();
        if (!a.channels.containsKey("LOGIN_FACEBOOK")) return list;
        for (Account f : accounts.values()) {
            if (f == a || !f.channels.containsKey("LOGIN_FACEBOOK")) continue;
            JSONObject role = f.lastRole == null ? new JSONObject() : f.lastRole;
            list.add(obj("role_name", role.getString("nickname"), "stage", role.getIntValue("stage"), "power", role.getIntValue("power"),
                    "nick_name", f.channels.get("LOGIN_FACEBOOK"), "account", f.account));
        }
        return list;
    }

    private Object shareGo(Map<String, String> q) {
        Account a = require(q.get("token"));
        if (!empty(q.get("extra_info"))) shares.put(q.get("extra_info"), a.account);
        return obj("share_img", baseUrl() + "page/ShareImage", "share_title", shareTitle, "share_desc", shareDesc);
    }

    private Object shareBind(Map<String, String> q) {
        Account a = require(q.get("token"));
        String inviter = shares.get(String.valueOf(q.get("invite_id")));
        log("share/bind of invite " + q.get("invite_id") + " by " + a.account + ", inviter " + (inviter == null ? "unknown" : inviter));
        if (inviter == null || inviter.equals(a.account) || a.invitedBy != null) {
            return obj("bind_result", "0", "extra_info", a.invitedBy == null ? "" : a.invitedBy);
        }
        a.invitedBy = inviter;
        return obj("bind_result", "1", "extra_info", inviter);
    }

    // ===================== h5: reports and game data (JSON bodies) =====================
    private Object h5(String path, String body) {
        JSONObject b = JSON.parseObject(body);
        if (b == null) throw new Fail(400, "empty body");
        Account a = require(b.getString("token"));
        String data = b.getString("data");
        switch (path) {
            case "h5/user": {
                JSONObject role = data == null ? new JSONObject() : JSON.parseObject(data);
                role.put("account", a.account);
                a.lastRole = role;
                roleReports.add(role);
                return null;
            }
            case "h5/gg":
                adReports.add(b);
                return null;
            case "h5/user_info":
                a.gameUserData = data;
                return data;
            case "h5/user_info/have":
                return a.gameUserData == null ? "" : a.gameUserData;
            case "h5/user_custom": {
                JSONObject kv = data == null ? null : JSON.parseObject(data);
                if (kv == null || empty(kv.getString("key"))) throw new Fail(400, "key is empty");
                a.customData.put(kv.getString("key"), String.valueOf(kv.getString("value")));
                return kv.getString("value");
            }
            case "h5/user_custom/have": {
                JSONObject kv = data == null ? null : JSON.parseObject(data);
                if (kv == null || empty(kv.getString("key"))) throw new Fail(400, "key is empty");
                return a.customData.getOrDefault(kv.getString("key"), "");
            }
            default: {
                JSONArray props = new JSONArray();
                if (!giftCodes.containsKey(data)) return obj("status", 0, "msg", "unknown gift code", "data", props);
                if (usedGiftCodes.containsKey(data)) return obj("status", 0, "msg", "gift code already used", "data", props);
                usedGiftCodes.put(data, a.account);
                for (String prop : giftCodes.get(data).split(",")) {
                    String[] p = prop.split(":");
                    props.add(obj("id", p[0], "num", toInt(p[1])));
                }
                return obj("status", 1, "msg", "ok", "data", props);
            }
        }
    }

    // ===================== event upload (EVENT_URL_V3) =====================
    /** Header "sign" = Base64(alias_sendTime_md5); the body is the JSON array of EventV3Data. */
    private JSONObject eventUpload(String signHeader, String body) {
        String decoded = signHeader == null ? "" : new String(Base64.getDecoder().decode(signHeader), StandardCharsets.UTF_8);
        if (!decoded.startsWith(gameAlias + "_")) throw new Fail(401, "bad sign header");
        JSONArray groups = JSON.parseArray(body);
        int n = 0;
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JSONObject g = groups.getJSONObject(i);
            eventBatches.add(g);
            JSONArray list = g.getJSONArray("events");
            for (int j = 0; list != null && j < list.size(); j++) {
                JSONObject e = list.getJSONObject(j);
                e.put("user_id", g.getString("user_id"));
                e.put("device_id", g.getString("device_id"));
                events.add(e);
                n++;
                Account a = findAccount(g.getString("user_id"));
                JSONObject props = e.getJSONObject("properties");
                if (a != null && "sys.online".equals(e.getString("event_id")) && props != null) {
                    a.onlineTime += props.getIntValue("online_time");
                }
            }
        }
        return envelope(200, n + " events received", null);
    }

    // ===================== helpers =====================
    private Account newAccount(Map<String, String> q) {
        Account a = new Account(nextUid++, System.currentTimeMillis());
        a.regChannelId = q.get("channel_id");
        accounts.put(a.account, a);
        log("account " + a.account + " created");
        return a;
    }

    private Session newSession(Account a) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""), a.account);
        long now = System.currentTimeMillis();
        s.expiresAt = now + tokenLifetimeMillis;
        s.refreshUntil = now + refreshLifetimeMillis;
        sessions.put(s.token, s);
        return s;
    }

    private Account require(String token) {
        Account a = accountByToken(token);
        if (a == null) throw new Fail(401, "token invalid or expired");
        return a;
    }

    /** The channel account a request names: an email (checked against its code) or a sign-in token. */
    private String channelIdentity(String type, Map<String, String> q) {
        if (!BIND_TYPES.contains(type)) throw new Fail(400, "unsupported login type: " + type);
        String identity = q.get("session_id");
        if (empty(identity)) throw new Fail(400, "session_id is empty");
        if ("LOGIN_EMAIL".equals(type)) {
            String code = emailCodes.get(identity);
            if (code == null || !code.equals(q.get("captcha"))) throw new Fail(400, "wrong verification code");
            emailCodes.remove(identity);
        }
        return identity;
    }

    private JSONObject userData(Account a, Session s, String type, boolean created) {
        JSONObject d = obj("is_bind_facebook", bound(a, "LOGIN_FACEBOOK"), "is_bind_google", bound(a, "LOGIN_GOOGLE"),
                "is_bind_mobile", a.mobile == null ? 0 : 1, "is_bind_email", bound(a, "LOGIN_EMAIL"), "is_bind_vk", bound(a, "LOGIN_VK"),
                "type", type, "account", a.account, "token", s.token, "refresh_token", s.refreshToken,
                "show_account", a.alias == null ? a.account : a.alias, "new_game_user", created ? 1 : 0, "new_user", created ? 1 : 0,
                "new_game_user_regtime", a.regTime / 1000, "online_time", a.onlineTime, "reg_channel_id", a.regChannelId,
                "mobile", a.mobile);
        if (a.channels.containsKey("LOGIN_EMAIL")) d.put("email", obj("address", a.channels.get("LOGIN_EMAIL")));
        if (a.channels.containsKey("LOGIN_GOOGLE")) d.put("google", obj("nickname", a.channels.get("LOGIN_GOOGLE")));
        if (a.channels.containsKey("LOGIN_FACEBOOK")) d.put("facebook", obj("nickname", a.channels.get("LOGIN_FACEBOOK")));
        if (a.channels.containsKey("LOGIN_VK")) d.put("vk", obj("nickname", a.channels.get("LOGIN_VK")));
        return d;
    }

    private static int bound(Account a, String type) {
        return a.channels.containsKey(type) ? 1 : 0;
    }

    private Boolean signValid(Map<String, String> q) {
        if (q.get("sign") == null) return null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            // timezone is added by the SDK's header interceptor after signing
            if (e.getKey().equals("sign") || e.getKey().equals("timezone")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + appKey).equals(q.get("sign"));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(Object data) {
        return envelope(200, "success", data);
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[SdkServer] " + line);
    }
}
