// Stand-in for the app's backend server (Config.SERVER_URL), which can't be had: the state it keeps
// in memory — accounts and tokens, SMS codes, images, teams, venues, arenas and their challenges,
// matches, news, battles, chat, messages and orders — and the rules read off that state (arena
// states as each side sees them, records from finished challenges, the id of a user's token).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Coins given to a new account, and per daily sign-in; coins bought per yuan paid. */
    static final int REGISTER_BONUS = 100, SIGN_BONUS = 10, COINS_PER_YUAN = 10;
    static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000, SMS_LIFE = 5 * 60 * 1000;

    String base = "";
    long venueReviewMillis = 3000;
    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    final Map<String, Long> tokenExpiry = new LinkedHashMap<>();
    final List<Sms> sms = new ArrayList<>();
    final Map<Integer, Image> images = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Game> games = new LinkedHashMap<>();
    final List<Province> provinces = new ArrayList<>();
    final List<City> cities = new ArrayList<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Integer, Venue> venues = new LinkedHashMap<>();
    final Map<Integer, Arena> arenas = new LinkedHashMap<>();
    final Map<Integer, Match> matches = new LinkedHashMap<>();
    final List<Info> infos = new ArrayList<>();
    final List<Channel> channels = new ArrayList<>();
    final Map<Integer, News> news = new LinkedHashMap<>();
    final List<Live> lives = new ArrayList<>();
    final Map<Integer, Battle> battles = new LinkedHashMap<>();
    final List<Chat> chats = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<PayMode> payModes = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();

    int id() {
        return nextId++;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    static String fmt(long ms) {
        return new SimpleDateFormat(TIME).format(new Date(ms));
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; -1 when unreadable. */
    static long parse(String s) {
        if (s == null) return -1;
        for (String p : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(s.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    // ---- accounts --------------------------------------------------------------------------

    static class User {
        int id;
        String phone, password, name, avatar = "", openid, realName, email, address, deviceToken, pushId;
        int money, provinceId, cityId;
        String signedDay;
        long createdTime = System.currentTimeMillis(), lastLogin;
        final List<String[]> coins = new ArrayList<>(); // {money, remark, created_at}, oldest first
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    User newUser(String phone, String password, String name) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.password = password;
        u.name = name;
        users.put(u.id, u);
        return u;
    }

    void addCoins(User u, int amount, String remark) {
        u.money += amount;
        u.coins.add(new String[]{(amount >= 0 ? "+" : "") + amount, remark, now()});
    }

    String issueToken(User u) {
        String t = randomHex(16);
        tokens.put(t, u.id);
        tokenExpiry.put(t, System.currentTimeMillis() + TOKEN_LIFE);
        u.lastLogin = System.currentTimeMillis();
        return t;
    }

    /** The user of an Authorization value ("Bearer <token>" or the bare token), or null. */
    User userOfAuth(String auth) {
        if (auth == null) return null;
        String t = auth.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Integer id = tokens.get(t);
        Long exp = tokenExpiry.get(t);
        if (id == null || exp == null || exp < System.currentTimeMillis()) return null;
        return users.get(id);
    }

    static class Sms {
        String id, phone, code, content, templateId;
        long createdTime;
        boolean used;
    }

    Sms sendSms(String phone, String purpose) {
        Sms s = new Sms();
        s.id = String.valueOf(id());
        s.phone = phone;
        s.code = digits(6);
        s.templateId = purpose;
        s.content = "【竞技联盟】您的验证码是" + s.code + "，5分钟内有效，请勿泄露。";
        s.createdTime = System.currentTimeMillis();
        sms.add(s);
        System.out.println("[backend] SMS to " + phone + " (" + purpose + "): " + s.content);
        return s;
    }

    Sms lastSms(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).phone.equals(phone)) return sms.get(i);
        return null;
    }

    /** Null when the code is the phone's latest, unused and fresh (then used up); else the error. */
    String useSmsCode(String phone, String code) {
        Sms s = lastSms(phone);
        if (s == null || code == null || !s.code.equals(code.trim()) || s.used) return "验证码错误";
        if (System.currentTimeMillis() - s.createdTime > SMS_LIFE) return "验证码已过期，请重新获取";
        s.used = true;
        return null;
    }

    // ---- images ----------------------------------------------------------------------------

    static class Image {
        int id;
        byte[] bytes;
        String type;
    }

    Image addImage(byte[] bytes) {
        Image im = new Image();
        im.id = id();
        im.bytes = bytes;
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        im.type = png ? "png" : "jpg";
        images.put(im.id, im);
        return im;
    }

    String url(Image im) {
        return im == null ? "" : base + "/files/" + im.id + "." + im.type;
    }

    String imageUrl(int id) {
        return url(images.get(id));
    }

    /** The image id a url of this server points at, or 0. */
    int imageIdOf(String url) {
        if (url == null) return 0;
        int i = url.lastIndexOf("/files/");
        if (i < 0) return 0;
        String n = url.substring(i + 7).replaceAll("\\..*", "");
        try {
            return images.containsKey(Integer.parseInt(n)) ? Integer.parseInt(n) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A plain square picture in a colour taken from the text, so seeded things have images. */
    Image picture(String text) {
        int h = text == null ? 0 : text.hashCode();
        return addImage(png(96, 0x303030 | (h & 0xcfcfcf), 0xffffff));
    }

    // ---- games and regions -----------------------------------------------------------------

    static class Category {
        int id;
        String name;
        final List<Integer> games = new ArrayList<>();
    }

    static class Game {
        int id, classId, hot;
        String name, icon, description;
        long createdTime = System.currentTimeMillis();
    }

    String gameName(int id) {
        Game g = games.get(id);
        return g == null ? "" : g.name;
    }

    static class Province {
        int id;
        String name, zip;
    }

    static class City {
        int id, parentId;
        String name, zip;
    }

    Province province(Integer id) {
        for (Province p : provinces) if (id != null && p.id == id) return p;
        return null;
    }

    Province provinceNamed(String name) {
        for (Province p : provinces) if (name != null && p.name.equals(name)) return p;
        return null;
    }

    City city(Integer id) {
        for (City c : cities) if (id != null && c.id == id) return c;
        return null;
    }

    City cityNamed(String name) {
        for (City c : cities) if (name != null && c.name.equals(name)) return c;
        return null;
    }

    // ---- teams (the new API's teams and the old API's groups are the same records) ----------

    static class Team {
        int id, ownerId, gameId, groupType = 1;
        String name, introduction, address, trainer, honor, leader, province, city, area, pics;
        String logo = "";
        int logoId;
        Integer provinceId, cityId;
        Double longitude, latitude;
        boolean profession, international;
        long createdTime = System.currentTimeMillis();
        final List<Member> members = new ArrayList<>();
    }

    static class Member {
        int id, isLeader;
        String realName, gameId, contact, avatar = "";
        JsonObject gamer; // the old API's User of this member, as sent
    }

    List<Team> teamsOf(User u) {
        List<Team> l = new ArrayList<>();
        for (Team t : teams.values()) if (u != null && t.ownerId == u.id) l.add(t);
        return l;
    }

    /** The user's team for a game (teams before personal entries), or null. */
    Team teamFor(User u, int gameId) {
        Team person = null;
        for (Team t : teamsOf(u)) {
            if (t.gameId != gameId) continue;
            if (t.groupType == 1) return t;
            if (person == null) person = t;
        }
        return person;
    }

    boolean owns(User u, int teamId) {
        Team t = teams.get(teamId);
        return u != null && t != null && t.ownerId == u.id;
    }

    // ---- venues (the new API's pavilions and the old API's places are the same records) -----

    static class Venue {
        int id, ownerId, logoId, licenseId;
        String name, province, city, address, responsibleName, contactPhone, hardware, markAction,
                regularMatch, chargeStand, readme, videoUrl;
        String logo = "", license = "", area = "";
        double star = 3;
        Integer provinceId, cityId;
        Double longitude, latitude;
        long createdTime = System.currentTimeMillis();
        boolean approved;
        final List<Object[]> pics = new ArrayList<>(); // {Integer id, String url}
    }

    /** "1" approved, "2" under review; the stand-in's reviewer passes a venue after a while. */
    String venueStatus(Venue v) {
        if (!v.approved && System.currentTimeMillis() - v.createdTime >= venueReviewMillis) v.approved = true;
        return v.approved ? "1" : "2";
    }

    // ---- arenas and the challenges on them ---------------------------------------------------

    static final int OPEN = 0, WAITING = 1, PLAYING = 2, REFUSED = 3, FINISHED = 4;
    static final String[] STATES = {"open", "waiting", "playing", "refused", "finished"};
    /** The last share link handed out (arena, challenge or match). */
    String lastShare;

    static class Arena {
        int id, userId, teamId, gameId, type, isTeam, beUserId, beTeamId, state;
        String prizeType, prize, model, rule, numberLimit, fee, startTime, serverArea, contact, qq, wx, firmPic;
        List<String> accounts = new ArrayList<>();
        String createdAt = now();
        final List<Challenge> challenges = new ArrayList<>();

        boolean direct() {
            return beUserId != 0 || beTeamId != 0;
        }

        Challenge current() {
            return challenges.isEmpty() ? null : challenges.get(challenges.size() - 1);
        }
    }

    static class Challenge {
        int id, userId, teamId, feePaid;
        String contact, createdAt = now(), finishedAt;
        List<String> accounts = new ArrayList<>();
        boolean finished, creatorWon, refused;
    }

    boolean expired(Arena a) {
        long t = parse(a.startTime);
        return (a.state == OPEN || a.state == WAITING) && t > 0 && t < System.currentTimeMillis();
    }

    boolean onCreatorSide(User u, Arena a) {
        return u != null && (a.userId == u.id || (a.isTeam == 1 && owns(u, a.teamId)));
    }

    boolean onChallengerSide(User u, Arena a) {
        if (u == null) return false;
        if (a.direct() && (a.beUserId == u.id || owns(u, a.beTeamId))) return true;
        Challenge c = a.current();
        return c != null && !c.refused && (c.userId == u.id || (a.isTeam == 1 && owns(u, c.teamId)));
    }

    /** {wins, losses} of a user in personal challenges, or of a team in team challenges. */
    int[] record(boolean team, int id) {
        int[] r = new int[2];
        for (Arena a : arenas.values()) {
            if ((a.isTeam == 1) != team) continue;
            for (Challenge c : a.challenges) {
                if (!c.finished) continue;
                int creator = team ? a.teamId : a.userId, challenger = team ? c.teamId : c.userId;
                if (creator == id) r[c.creatorWon ? 0 : 1]++;
                if (challenger == id) r[c.creatorWon ? 1 : 0]++;
            }
        }
        return r;
    }

    // ---- matches ---------------------------------------------------------------------------

    static class Match {
        int id, gameId, creatorId;
        String name, matchType, matchRule, matchArea, enrollType, createdAt = now(), enrollStart, enrollEnd,
                matchStart, maxEnroll, mobile, qq, qqGroup, introduction, first, second, third;
        final List<Enrol> enrols = new ArrayList<>();
    }

    static class Enrol {
        int userId;
        String teamName, plays, realName, mobile, qq, matchGameId, createdAt = now();
    }

    /** "0" before signup, "2" signup open, "-1" signup closed, "1" under way. */
    static String matchStatus(Match m) {
        long now = System.currentTimeMillis();
        if (now < parse(m.enrollStart)) return "0";
        if (now <= parse(m.enrollEnd)) return "2";
        if (now < parse(m.matchStart)) return "-1";
        return "1";
    }

    // ---- information, news and live broadcasts ------------------------------------------------

    static class Info {
        int id;
        String title, content, name, avatar, createdAt;
    }

    static class Channel {
        int id, parentId;
        String name;
    }

    static class News {
        int id, channelId, authorId, pageview;
        Integer redGroupId, blueGroupId;
        String title, rules, otherRules, titleSponsor, sponsor, place, redGroupName, blueGroupName,
                redGroupIcoUrl, blueGroupIcoUrl, firstBonus, secondBonus;
        long battleDateTime, createdTime = System.currentTimeMillis();
    }

    static class Live {
        int id, itemId, onlineNum;
        String name, iconUrl, videoUrl;
        long createdTime;
    }

    // ---- battles, chat and messages (the old API) ---------------------------------------------

    static final int B_NOT_ACCEPTED = 1, B_ACCEPTED = 2, B_COMPETITION = 3, B_FINISHED = 4, B_REJECTED = 5;
    static final int PAY_NOT = 1, PAY_PAYING = 2, PAY_PAID = 3;

    static class Battle {
        int id, itemId, redGroupId, blueGroupId, online, status = B_NOT_ACCEPTED;
        int redDeposit = PAY_NOT, blueDeposit = PAY_NOT, redScore, blueScore;
        Integer placeId;
        String name, rules, otherRule, sponsor, titleSponsor;
        double firstBonus, secondBonus;
        long startTime, endTime, gameTime = 2 * 3600 * 1000, createdTime = System.currentTimeMillis();
    }

    static class Chat {
        String id, content, type;
        int fromCustomerId, toCustomerId, fromExtId, toExtId;
        boolean read;
        long createTime;
    }

    static class Msg {
        String id, title, content, transType, transStatus, url;
        int toCustomerId, transId, msgType = 1, status;
        boolean hasRead;
        long createdTime = System.currentTimeMillis();
    }

    void push(int toUser, String title, String content, String transType, int transId) {
        Msg m = new Msg();
        m.id = String.valueOf(id());
        m.toCustomerId = toUser;
        m.title = title;
        m.content = content;
        m.transType = transType;
        m.transId = transId;
        msgs.add(m);
    }

    // ---- withdrawal accounts and orders --------------------------------------------------------

    static class PayMode {
        int id, type, customerId;
        String name, account, bankName;
    }

    static class Order {
        String orderNo, token, method, kind; // kind "coins" or "deposit"
        int userId, battleId;
        String amount;
        boolean paid;
        long createdTime = System.currentTimeMillis();
    }

    Order newOrder(User u, String kind, String method, String amount) {
        Order o = new Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(6);
        o.token = randomHex(12);
        o.userId = u.id;
        o.kind = kind;
        o.method = method;
        o.amount = amount;
        orders.put(o.orderNo, o);
        return o;
    }

    /** Pays an order: coins go to the buyer, a deposit marks that side of the battle paid. */
    void pay(Order o) {
        if (o.paid) return;
        o.paid = true;
        User u = users.get(o.userId);
        if ("coins".equals(o.kind) && u != null) {
            addCoins(u, (int) Math.round(Double.parseDouble(o.amount) * COINS_PER_YUAN), "充值");
        } else if ("deposit".equals(o.kind)) {
            Battle b = battles.get(o.battleId);
            if (b == null) return;
            Team red = teams.get(b.redGroupId);
            if (red != null && red.ownerId == o.userId) b.redDeposit = PAY_PAID;
            else b.blueDeposit = PAY_PAID;
            if (b.status == B_ACCEPTED && b.redDeposit == PAY_PAID && b.blueDeposit == PAY_PAID) b.status = B_COMPETITION;
        }
    }

    /** A size x size PNG: a square of colour fg inside a frame of colour bg. */
    static byte[] png(int size, int bg, int fg) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    boolean inner = x > size / 3 && x < size * 2 / 3 && y > size / 3 && y < size * 2 / 3;
                    int c = inner ? fg : bg;
                    raw.write(c >> 16 & 255);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                }
            }
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size);
            ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
