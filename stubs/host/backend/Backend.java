// Stand-in for the app's backend server (Config.SERVER_URL), which can't be had: a small working
// server on loopback (JDK HttpServer + Gson, state in memory, seeded from Seed) that serves every
// endpoint of dao/net/*Service. This file holds the HTTP plumbing, the routing, the two answer
// envelopes ({code,msg,data} for the newer /api paths, Result's {errcode,errmsg,content} for
// /api/gcm, crm, bas, cm, ms, pay, fs), the pages it serves itself (uploaded files, share links,
// the H5 pay gateway and page, the mall, information pages) and the public calls the device
// stand-in and the tests use.
//
// Who is calling: the Authorization header, "Bearer <token>" (the bare token is taken too), with
// the token that /api/login gave. A call that needs a user and has none is answered "请先登录"
// (code or errcode 401). Answers are HTTP 200 with the envelope; failNext has a path's next call
// answered with an HTTP error status instead, as a failing server does.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An answer that is not a success: code (or errcode) and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success with its own message. */
    static class Ok {
        final String msg;
        final JsonElement data;

        Ok(String msg, JsonElement data) {
            this.msg = msg;
            this.data = data;
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** One request: method, path, query, body, and the user of its Authorization header. */
    static class Req {
        final Store store;
        final String method, path, contentType, auth;
        final Map<String, String> query;
        final byte[] body;
        private JsonObject json;

        Req(Store store, String method, String path, Map<String, String> query, String contentType, String auth, byte[] body) {
            this.store = store;
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType == null ? "" : contentType;
            this.auth = auth;
            this.body = body;
        }

        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{")) {
                    try {
                        json = new JsonParser().parse(s).getAsJsonObject();
                    } catch (RuntimeException ignored) {
                    }
                } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    for (Map.Entry<String, String> e : parseQuery(s).entrySet()) json.addProperty(e.getKey(), e.getValue());
                }
            }
            return json;
        }

        /** A value from the JSON (or form) body, else from the query; null when absent or null. */
        String s(String k) {
            JsonElement e = json().get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(k);
        }

        /** s(k) trimmed, null when empty. */
        String text(String k) {
            String v = s(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int i(String k, int def) {
            String v = text(k);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Integer integer(String k) {
            String v = text(k);
            if (v == null) return null;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Double d(String k) {
            String v = text(k);
            if (v == null) return null;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Boolean bool(String k) {
            String v = text(k);
            return v == null ? null : Boolean.valueOf("true".equals(v) || "1".equals(v));
        }

        Store.User user() {
            return store.userOfAuth(auth);
        }

        Store.User need() {
            Store.User u = user();
            if (u == null) throw new ApiError(401, "请先登录");
            return u;
        }
    }

    /** A JSON object of key, value pairs (values: JsonElement, Number, Boolean, other as text, null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            if (x instanceof JsonElement) a.add((JsonElement) x);
            else if (x == null) a.add(JsonNull.INSTANCE);
            else a.add(String.valueOf(x));
        }
        return a;
    }

    /** The strings of a JSON array (or of a JSON array written as a string), empty ones left out. */
    static java.util.List<String> strings(JsonElement e) {
        java.util.List<String> l = new java.util.ArrayList<>();
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
            try {
                e = new JsonParser().parse(e.getAsString());
            } catch (RuntimeException ignored) {
            }
        }
        if (e == null || !e.isJsonArray()) return l;
        for (JsonElement x : e.getAsJsonArray()) {
            if (x != null && x.isJsonPrimitive() && !x.getAsString().trim().isEmpty()) l.add(x.getAsString().trim());
        }
        return l;
    }

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String url;

    private Backend() {
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed data loaded. */
    public static Backend start(int port) {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.url = "http://127.0.0.1:" + b.server.getAddress().getPort();
        b.store.base = b.url;
        Seed.load(b.store);
        NewApi.register(b.routes);
        OldApi.register(b.routes);
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** The code of the last SMS (register, reset or captcha) sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            Store.Sms s = store.lastSms(phone);
            return s == null ? null : s.code;
        }
    }

    /** Sets an order paid (coins credited, or that side's battle deposit paid); false when unknown. */
    public boolean markOrderPaid(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            if (o == null) return false;
            store.pay(o);
            return true;
        }
    }

    /** The number of the newest order of the user with this phone, or null. */
    public String lastOrderNo(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            String last = null;
            for (Store.Order o : store.orders.values()) if (u != null && o.userId == u.id) last = o.orderNo;
            return last;
        }
    }

    /** Passes a venue's review at once (else the stand-in's reviewer passes it after a few seconds). */
    public void approveVenue(int venueId) {
        synchronized (store) {
            Store.Venue v = store.venues.get(venueId);
            if (v != null) v.approved = true;
        }
    }

    /** The newest venue of this name as /api/pavilion_list serves it (with "owner", the owner's id), or null. */
    public JsonObject venue(String name) {
        synchronized (store) {
            Store.Venue found = null;
            for (Store.Venue v : store.venues.values()) if (name.equals(v.name)) found = v;
            if (found == null) return null;
            JsonObject o = NewApi.venueJson(store, found);
            o.addProperty("owner", found.ownerId);
            return o;
        }
    }

    /** The newest team of this name as /api/team_detail serves it (with its members), or null. */
    public JsonObject team(String name) {
        synchronized (store) {
            Store.Team found = null;
            for (Store.Team t : store.teams.values()) if (name.equals(t.name)) found = t;
            return found == null ? null : NewApi.teamDetailJson(store, found);
        }
    }

    /** How long a registered venue stays under review; 0 passes every venue at once. */
    public void setVenueReviewMillis(long millis) {
        synchronized (store) {
            store.venueReviewMillis = millis;
        }
    }

    /** Ends a battle of the old API with its score and how many minutes it was played (no screen
     * reports them). */
    public void finishBattle(int battleId, int redScore, int blueScore, int minutes) {
        synchronized (store) {
            Store.Battle b = store.battles.get(battleId);
            if (b == null) return;
            b.redScore = redScore;
            b.blueScore = blueScore;
            b.gameTime = minutes * 60000L;
            b.status = Store.B_FINISHED;
            b.endTime = System.currentTimeMillis();
        }
    }

    /** The newest battle of this name as {id, status, redDepositStatus, blueDepositStatus}, or null. */
    public int[] battle(String name) {
        synchronized (store) {
            int[] found = null;
            for (Store.Battle b : store.battles.values()) {
                if (name.equals(b.name) && (found == null || b.id > found[0])) found = new int[]{b.id, b.status, b.redDeposit, b.blueDeposit};
            }
            return found;
        }
    }

    /** The chat messages the user with this phone sent, oldest first. */
    public java.util.List<String> chatsFrom(String phone) {
        synchronized (store) {
            java.util.List<String> l = new java.util.ArrayList<>();
            Store.User u = store.userByPhone(phone);
            for (Store.Chat c : store.chats) if (u != null && c.fromCustomerId == u.id) l.add(c.content);
            return l;
        }
    }

    /** The contents of the messages to the user with this phone, each prefixed "unread " or "read ". */
    public java.util.List<String> msgs(String phone) {
        synchronized (store) {
            java.util.List<String> l = new java.util.ArrayList<>();
            Store.User u = store.userByPhone(phone);
            for (Store.Msg m : store.msgs) if (u != null && m.toCustomerId == u.id) l.add((m.hasRead ? "read " : "unread ") + m.content);
            return l;
        }
    }

    /** The newest arena or direct challenge the user with this phone created, as arena(id) answers it; or null. */
    public JsonObject newestArena(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            int found = 0;
            for (Store.Arena a : store.arenas.values()) if (u != null && a.userId == u.id) found = a.id;
            return arena(found);
        }
    }

    /** An arena or direct challenge as the arena lists serve it, with "state" (open, waiting, playing,
     * refused, finished) and "creator_won"; or null. */
    public JsonObject arena(int id) {
        synchronized (store) {
            Store.Arena a = store.arenas.get(id);
            if (a == null) return null;
            JsonObject o = NewApi.arenaJson(store, a);
            o.addProperty("state", Store.STATES[a.state]);
            o.addProperty("creator_won", a.current() != null && a.current().creatorWon);
            return o;
        }
    }

    /** Moves an arena's start time an hour into the past, as time passing would (no screen does it). */
    public void expireArena(int arenaId) {
        synchronized (store) {
            Store.Arena a = store.arenas.get(arenaId);
            if (a != null) a.startTime = Store.fmt(System.currentTimeMillis() - 3600 * 1000L);
        }
    }

    /** The last share link the backend handed out, or null. */
    public String lastShareUrl() {
        synchronized (store) {
            return store.lastShare;
        }
    }

    /** The current coins of the user with this phone, or -1. */
    public int coins(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? -1 : u.money;
        }
    }

    /** Answers the next call of this path with this HTTP error status and no envelope. */
    public void failNext(String path, int status) {
        synchronized (store) {
            failing.put(path, status);
        }
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Integer status;
            synchronized (store) {
                status = failing.remove(path);
            }
            if (status != null) {
                send(ex, status, "text/plain", Store.utf8("error"));
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Req r = new Req(store, ex.getRequestMethod(), path, query, ct, ex.getRequestHeaders().getFirst("Authorization"), body);
            if (path.startsWith("/files/")) {
                file(ex, path);
                return;
            }
            String page;
            synchronized (store) {
                page = Pages.page(r);
            }
            if (page != null) {
                send(ex, 200, page.startsWith("<?xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8", Store.utf8(page));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", Store.utf8(GSON.toJson(envelope(path, new ApiError(404, "接口不存在: " + path)))));
                return;
            }
            Object out;
            synchronized (store) {
                try {
                    out = route.handle(r);
                } catch (ApiError e) {
                    out = e;
                } catch (Exception e) {
                    e.printStackTrace();
                    out = new ApiError(500, "服务器错误");
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Store.utf8(GSON.toJson(envelope(path, out))));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", Store.utf8("error"));
        } finally {
            ex.close();
        }
    }

    static boolean oldApi(String path) {
        for (String p : new String[]{"/api/gcm/", "/api/crm/", "/api/bas/", "/api/cm/", "/api/ms/", "/api/pay/", "/api/fs/"}) {
            if (path.startsWith(p)) return true;
        }
        return false;
    }

    private static JsonObject envelope(String path, Object out) {
        JsonObject o = new JsonObject();
        boolean old = oldApi(path);
        if (out instanceof ApiError) {
            ApiError e = (ApiError) out;
            o.addProperty(old ? "errcode" : "code", e.code);
            o.addProperty(old ? "errmsg" : "msg", e.getMessage());
            o.add(old ? "content" : "data", JsonNull.INSTANCE);
            return o;
        }
        String msg = out instanceof Ok ? ((Ok) out).msg : "成功";
        JsonElement data = out instanceof Ok ? ((Ok) out).data : (JsonElement) out;
        o.addProperty(old ? "errcode" : "code", old ? 0 : 200);
        o.addProperty(old ? "errmsg" : "msg", old ? "" : msg);
        o.add(old ? "content" : "data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Store.Image im;
        synchronized (store) {
            im = store.images.get(store.imageIdOf(path));
        }
        if (im == null) send(ex, 404, "text/plain", Store.utf8("not found"));
        else send(ex, 200, "png".equals(im.type) ? "image/png" : "image/jpeg", im.bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Decodes a query or form string; a '+' stays a '+' (base64 rides in queries here). */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** The bytes of a base64 image (a data: prefix and line breaks allowed), or null when not an image. */
    static byte[] base64Image(String s) {
        if (s == null) return null;
        int comma = s.startsWith("data:") ? s.indexOf(',') : -1;
        try {
            byte[] b = Base64.getMimeDecoder().decode(s.substring(comma + 1).trim());
            boolean jpeg = b.length > 3 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
            boolean png = b.length > 8 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            boolean gif = b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F';
            boolean webp = b.length > 12 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P';
            return jpeg || png || gif || webp ? b : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    /** The pages the server serves itself; null when the path is not one of them. */
    static class Pages {
        static String page(Req r) {
            Store s = r.store;
            String p = r.path;
            if (p.equals("/") || p.equals("/index.html")) return html("竞技联盟", "<p>服务运行中</p>");
            if (p.startsWith("/share/")) return share(s, p);
            if (p.equals("/pay/h5/gateway")) return gateway(r);
            if (p.equals("/pay/h5/page")) {
                Store.Order o = s.orders.get(r.query.get("order_no"));
                if (o == null) return html("支付", "<p>订单不存在</p>");
                return html("微信支付", "<p>订单号：" + esc(o.orderNo) + "</p><p>金额：" + esc(o.amount) + "元</p><p id='status'>"
                        + (o.paid ? "已支付" : "未支付") + "</p><p>请在微信中完成支付</p>");
            }
            if (p.equals("/mall/index.html")) {
                StringBuilder b = new StringBuilder("<p>竞币充值：1元 = " + Store.COINS_PER_YUAN + "竞币</p><ul>");
                for (int yuan : new int[]{6, 30, 68, 128}) b.append("<li>").append(yuan * Store.COINS_PER_YUAN).append("竞币 ￥").append(yuan).append("</li>");
                return html("竞技商城", b.append("</ul><p>请在“我的”页面的商城中购买</p>").toString());
            }
            if (p.startsWith("/info/") && p.endsWith(".html")) {
                for (Store.Info i : s.infos) {
                    if (p.equals("/info/" + i.id + ".html")) {
                        return html(i.title, "<p>" + esc(i.name) + " " + esc(i.createdAt) + "</p><p>" + esc(i.content) + "</p>");
                    }
                }
                return html("资讯", "<p>资讯不存在</p>");
            }
            return null;
        }

        static String share(Store s, String p) {
            String[] parts = p.split("/");
            int id;
            try {
                id = Integer.parseInt(parts[parts.length - 1]);
            } catch (NumberFormatException e) {
                return html("分享", "<p>内容不存在</p>");
            }
            if (p.startsWith("/share/match/") && s.matches.containsKey(id)) {
                Store.Match m = s.matches.get(id);
                return html(m.name, "<p>游戏：" + esc(s.gameName(m.gameId)) + "</p><p>报名：" + esc(m.enrollStart) + " 至 "
                        + esc(m.enrollEnd) + "</p><p>比赛：" + esc(m.matchStart) + "</p><p>已报名：" + m.enrols.size() + "/" + esc(m.maxEnroll) + "</p>");
            }
            if ((p.startsWith("/share/arena/") || p.startsWith("/share/challenge/")) && s.arenas.containsKey(id)) {
                Store.Arena a = s.arenas.get(id);
                Store.User u = s.users.get(a.userId);
                return html(s.gameName(a.gameId) + "擂台", "<p>擂主：" + esc(u == null ? "" : u.name) + "</p><p>模式：" + esc(a.model)
                        + "</p><p>奖励：" + esc(a.prize) + "竞币</p><p>开始时间：" + esc(a.startTime) + "</p><p>规则：" + esc(a.rule) + "</p>");
            }
            return html("分享", "<p>内容不存在</p>");
        }

        /** The H5 pay gateway: takes the order, answers the pay page to open (as H5PayActivity reads it). */
        static String gateway(Req r) {
            Store.Order o = r.store.orders.get(r.s("order_no"));
            if (o == null) {
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>1</status><error_code>404</error_code>"
                        + "<error_message>订单不存在</error_message></response>";
            }
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status><pay_url>" + r.store.base
                    + "/pay/h5/page?order_no=" + o.orderNo + "</pay_url></response>";
        }

        static String html(String title, String body) {
            return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                    + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        }

        static String esc(String t) {
            return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}
