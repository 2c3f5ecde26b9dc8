// Stand-in for the app's backend server (Config.SERVER_URL), which can't be had: the older
// endpoints under /api/gcm, /api/crm, /api/bas, /api/cm, /api/ms, /api/pay and /api/fs (TeamService,
// HomeService, RegionService, GameService, NewsService, ChatService, LiveService, PayService and
// the old calls of UserService and BarService), answered as Result: {errcode, errmsg, content},
// errcode 0 for success. Groups are the same records as the newer API's teams (groupType 0 a
// personal entry, 1 a team), places the same as its venues.
//
// These calls carry no user in their bodies; the user is the one of the Authorization header, as
// on the newer API. Battles: initiated by the red side (status 1), accepted (2) or rejected (5) by
// the blue side; each side pays its deposit through battle/pay and pay/order/confirm, which always
// answer unpaid; only Backend.markOrderPaid pays, and a battle whose sides have both accepted and
// paid is under way (3); Backend.finishBattle ends one (4) with its score and game time.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend.ApiError;
import backend.Backend.Ok;
import backend.Backend.Req;
import backend.Backend.Route;
import backend.Store.Battle;
import backend.Store.Member;
import backend.Store.Team;
import backend.Store.User;
import backend.Store.Venue;

import static backend.Backend.arr;
import static backend.Backend.obj;

class OldApi {

    static void register(Map<String, Route> r) {
        r.put("/api/crm/customer/sendCaptcha", OldApi::sendCaptcha);
        r.put("/api/ms/sms/query", OldApi::smsQuery);
        r.put("/api/crm/customer/qqLogin", q -> socialLogin(q, "openid"));
        r.put("/api/crm/customer/weiboLogin", q -> socialLogin(q, "uid"));
        r.put("/api/crm/customer/weixinLogin", q -> socialLogin(q, "openId"));
        r.put("/api/crm/customer/update", OldApi::updateMyInfo);
        r.put("/api/crm/withdrawalAccount/my", OldApi::payModes);
        r.put("/api/crm/withdrawalAccount/save", OldApi::savePayMode);
        r.put("/api/bas/area/loadAll", OldApi::regions);

        r.put("/api/gcm/item/queryByClassIdTop", OldApi::gameCategories);
        r.put("/api/gcm/item/query", OldApi::gamesOfClass);
        r.put("/api/gcm/item/queryByUserId", OldApi::myGames);
        r.put("/api/gcm/item/queryByHot", OldApi::hotGames);
        r.put("/api/gcm/liveBroadcast/query", OldApi::lives);

        r.put("/api/gcm/group/register", OldApi::groupRegister);
        r.put("/api/gcm/group/my", q -> groups(q.store, q.store.teamsOf(q.need())));
        r.put("/api/gcm/group/get", q -> groupJson(q.store, group(q, "id")));
        r.put("/api/gcm/group/query", q -> groups(q.store, findGroups(q)));
        r.put("/api/gcm/group/queryByName", q -> groups(q.store, findGroups(q)));
        r.put("/api/gcm/group/queryByRegion", OldApi::groupsByRegion);
        r.put("/api/gcm/group/queryByNear", OldApi::groupsNear);
        r.put("/api/gcm/group/queryByNew", OldApi::newGroups);
        r.put("/api/gcm/group/queryByRanking", OldApi::heroes);
        r.put("/api/gcm/group/queryChatInfo", OldApi::chatInfo);
        r.put("/api/gcm/group/sendChatNotify", OldApi::chatNotify);

        r.put("/api/gcm/battle/initiate", OldApi::initiate);
        r.put("/api/gcm/battle/get", q -> startBattleJson(q.store, battle(q, true)));
        r.put("/api/gcm/battle/delete", OldApi::deleteBattle);
        r.put("/api/gcm/battle/getByLastUnstart", OldApi::nextEvent);
        r.put("/api/gcm/battle/myBattle", q -> battleList(q, 3));
        r.put("/api/gcm/battle/queryAcceptBattle", q -> battleList(q, q.i("status", 3)));
        r.put("/api/gcm/battle/accept", OldApi::accept);
        r.put("/api/gcm/battle/reject", OldApi::reject);
        r.put("/api/gcm/battle/queryByRecent", OldApi::recentResults);
        r.put("/api/gcm/battle/querySureBattle", OldApi::sureBattles);
        r.put("/api/gcm/battle/pay", OldApi::submitOrder);
        r.put("/api/pay/order/confirm", OldApi::confirm);

        r.put("/api/gcm/place/register", OldApi::placeRegister);
        r.put("/api/gcm/place/my", OldApi::myPlaces);
        r.put("/api/gcm/place/query", OldApi::searchPlaces);
        r.put("/api/gcm/place/queryByNear", OldApi::placesNear);
        r.put("/api/gcm/place/queryByHotCity", OldApi::placesByRegion);
        r.put("/api/gcm/place/queryByStar", OldApi::placesByStar);
        r.put("/api/gcm/place/queryByNew", OldApi::newPlaces);

        r.put("/api/cm/content/queryByChannelGroup", OldApi::newsGroups);
        r.put("/api/cm/content/get", OldApi::newsGet);
        r.put("/api/cm/content/add", OldApi::newsAdd);

        r.put("/api/ms/push/query", OldApi::msgList);
        r.put("/api/ms/push/updateRead", OldApi::msgRead);
        r.put("/api/ms/push/queryChatMsg", OldApi::chatList);
        r.put("/api/ms/push/sendChat", OldApi::sendChat);
        r.put("/api/ms/push/device/register", OldApi::registerDevice);
        r.put("/api/fs/uploadFile/upload", OldApi::uploadFile);
    }

    /** Rows of a page; currentPage counts from 1 (0 is the first page too). */
    static <T> List<T> page(Req q, List<T> all, int defaultSize) {
        int size = q.i("pageSize", 0) > 0 ? q.i("pageSize", 0) : defaultSize;
        int from = Math.max(0, q.i("currentPage", 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- accounts ---------------------------------------------------------------------------------

    static Object sendCaptcha(Req q) {
        String phone = q.text("phone");
        if (!NewApi.isPhone(phone)) throw new ApiError(400, "手机号格式不正确");
        q.store.sendSms(phone, "captcha");
        return null;
    }

    /** Every SMS sent to a phone, newest first (Captcha). */
    static Object smsQuery(Req q) {
        String phone = q.text("phone");
        List<JsonElement> out = new ArrayList<>();
        for (Store.Sms s : q.store.sms) {
            if (s.phone.equals(phone)) {
                out.add(0, obj("id", s.id, "phone", s.phone, "content", s.content, "templateId", s.templateId, "createdTime", s.createdTime));
            }
        }
        return arr(out);
    }

    static Object socialLogin(Req q, String key) {
        String openid = q.text(key);
        if (openid == null) throw new ApiError(400, "登录信息不完整");
        User u = null;
        for (User x : q.store.users.values()) if (openid.equals(x.openid)) u = x;
        if (u == null) {
            u = q.store.newUser(null, null, q.text("name") != null ? q.text("name") : "新用户");
            u.openid = openid;
            if (q.text("iconurl") != null) u.avatar = q.text("iconurl");
        }
        String token = q.store.issueToken(u);
        return obj("token", token, "userId", u.id, "expires", q.store.tokenExpiry.get(token));
    }

    static Object updateMyInfo(Req q) {
        User u = q.need();
        if (q.s("nickName") != null) {
            if (q.text("nickName") == null) throw new ApiError(400, "昵称不能为空");
            u.name = q.text("nickName");
        }
        if (q.text("realName") != null) u.realName = q.text("realName");
        if (q.text("headImgUrl") != null) u.avatar = q.text("headImgUrl");
        if (q.text("email") != null) u.email = q.text("email");
        if (q.text("address") != null) u.address = q.text("address");
        if (q.integer("provinceId") != null) u.provinceId = q.integer("provinceId");
        if (q.integer("cityId") != null) u.cityId = q.integer("cityId");
        return null;
    }

    static JsonObject payModeJson(Store.PayMode p) {
        return obj("id", p.id, "type", p.type, "name", p.name, "account", p.account, "bankName", p.bankName, "customerId", p.customerId);
    }

    static Object payModes(Req q) {
        User u = q.need();
        List<JsonElement> out = new ArrayList<>();
        for (Store.PayMode p : q.store.payModes) if (p.customerId == u.id) out.add(payModeJson(p));
        return arr(out);
    }

    /** Saves one withdrawal account: the one of the id, else the user's one of that type, else a new one. */
    static Object savePayMode(Req q) {
        User u = q.need();
        int type = q.i("type", 0), id = q.i("id", 0);
        if (type < 1 || type > 3) throw new ApiError(400, "请选择账户类型");
        if (q.text("name") == null) throw new ApiError(400, "请填写姓名");
        if (q.text("account") == null) throw new ApiError(400, "请填写账号");
        if (type == 3 && q.text("bankName") == null) throw new ApiError(400, "请填写开户银行");
        Store.PayMode p = null;
        for (Store.PayMode x : q.store.payModes) {
            if (x.customerId == u.id && (id != 0 ? x.id == id : x.type == type)) p = x;
        }
        if (p == null) {
            p = new Store.PayMode();
            p.id = q.store.id();
            p.customerId = u.id;
            q.store.payModes.add(p);
        }
        p.type = type;
        p.name = q.text("name");
        p.account = q.text("account");
        p.bankName = q.text("bankName");
        return null;
    }

    static Object regions(Req q) {
        int provinceId = q.i("provinceId", 1);
        List<JsonElement> ps = new ArrayList<>(), cs = new ArrayList<>();
        for (Store.Province p : q.store.provinces) ps.add(obj("name", p.name, "id", p.id, "zip", p.zip, "type", 1, "parentId", 0));
        for (Store.City c : q.store.cities) {
            if (c.parentId == provinceId) cs.add(obj("name", c.name, "id", c.id, "zip", c.zip, "type", 2, "parentId", c.parentId));
        }
        return obj("provinces", arr(ps), "cities", arr(cs));
    }

    // ---- games and live broadcasts ----------------------------------------------------------------

    static JsonObject gameJson(Store.Game g) {
        if (g == null) return null;
        return obj("classId", g.classId, "id", String.valueOf(g.id), "name", g.name, "iconUrl", g.icon,
                "createdTime", g.createdTime, "description", g.description);
    }

    static Object gameCategories(Req q) {
        Integer top = q.integer("top");
        List<JsonElement> out = new ArrayList<>();
        for (Store.Category c : q.store.categories) {
            List<JsonElement> items = new ArrayList<>();
            for (int id : c.games) if (top == null || top <= 0 || items.size() < top) items.add(gameJson(q.store.games.get(id)));
            out.add(obj("classId", c.id, "className", c.name, "items", arr(items)));
        }
        return arr(out);
    }

    static Object gamesOfClass(Req q) {
        List<JsonElement> out = new ArrayList<>();
        for (Store.Game g : q.store.games.values()) if (g.classId == q.i("classId", 0)) out.add(gameJson(g));
        return arr(page(q, out, 20));
    }

    static Object myGames(Req q) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Team t : q.store.teamsOf(q.need())) ids.add(t.gameId);
        List<JsonElement> out = new ArrayList<>();
        for (int id : ids) if (q.store.games.containsKey(id)) out.add(gameJson(q.store.games.get(id)));
        return arr(out);
    }

    static Object hotGames(Req q) {
        List<Store.Game> l = new ArrayList<>();
        for (Store.Game g : q.store.games.values()) if (g.hot > 0) l.add(g);
        l.sort((a, b) -> b.hot - a.hot);
        List<JsonElement> out = new ArrayList<>();
        for (Store.Game g : l) out.add(gameJson(g));
        return arr(page(q, out, 20));
    }

    static Object lives(Req q) {
        Integer item = q.integer("itemId");
        String text = q.text("searchText");
        List<JsonElement> out = new ArrayList<>();
        for (Store.Live l : q.store.lives) {
            if (item != null && item > 0 && l.itemId != item) continue;
            if (text != null && !l.name.contains(text)) continue;
            out.add(obj("id", l.id, "name", l.name, "iconUrl", l.iconUrl, "videoUrl", l.videoUrl,
                    "createdTime", l.createdTime, "onlineNum", l.onlineNum, "itemId", l.itemId));
        }
        return arr(page(q, out, 20));
    }

    // ---- groups ------------------------------------------------------------------------------------

    static Team group(Req q, String key) {
        Team t = q.store.teams.get(q.i(key, -1));
        if (t == null) throw new ApiError(404, "战队不存在");
        return t;
    }

    static JsonObject gamerJson(Member m) {
        JsonObject g = m.gamer != null ? m.gamer.deepCopy() : new JsonObject();
        if (!g.has("id")) g.addProperty("id", m.id);
        if (!g.has("sex")) g.addProperty("sex", 0);
        for (String k : new String[]{"birthday", "job", "nation", "country", "prosperity", "pics", "gameArchives", "agoGroup", "nowGroup", "birthplace"}) {
            if (!g.has(k)) g.add(k, com.google.gson.JsonNull.INSTANCE);
        }
        g.addProperty("name", m.realName);
        g.addProperty("headImgUrl", m.avatar);
        g.addProperty("gameAccount", m.gameId);
        return g;
    }

    static JsonObject groupJson(Store s, Team t) {
        List<JsonElement> members = new ArrayList<>();
        for (Member m : t.members) members.add(obj("isLeader", m.isLeader, "id", m.id, "gamer", gamerJson(m)));
        Store.Province p = s.province(t.provinceId);
        return obj("id", t.id, "name", t.name, "description", t.introduction, "iconUrl", t.logo, "pics", t.pics,
                "members", arr(members), "itemId", String.valueOf(t.gameId), "profession", t.profession,
                "international", t.international, "item", gameJson(s.games.get(t.gameId)),
                "provinceId", t.provinceId, "provinceName", p != null ? p.name : t.province, "cityId", t.cityId,
                "cityName", t.city, "ownerId", t.ownerId, "longitude", t.longitude, "latitude", t.latitude,
                "groupType", t.groupType, "teamLeader", t.leader, "coach", t.trainer, "battleHistory", t.honor);
    }

    static JsonArray groups(Store s, List<Team> l) {
        List<JsonElement> out = new ArrayList<>();
        for (Team t : l) out.add(groupJson(s, t));
        return arr(out);
    }

    /** Registers (id 0) or updates (own id) a personal entry (groupType 0) or a team (groupType 1). */
    static Object groupRegister(Req q) {
        User u = q.need();
        Store s = q.store;
        int id = q.i("id", 0);
        Team t;
        if (id > 0) {
            t = s.teams.get(id);
            if (t == null) throw new ApiError(404, "战队不存在");
            if (t.ownerId != u.id) throw new ApiError(403, "只能修改自己的资料");
        } else {
            t = new Team();
            t.ownerId = u.id;
            t.groupType = q.i("groupType", 0) == 1 ? 1 : 0;
        }
        String name = q.text("name");
        if (name == null) throw new ApiError(400, "名称不能为空");
        Store.Game g = s.games.get(q.i("itemId", t.gameId));
        if (g == null) throw new ApiError(400, "请选择项目");
        t.name = name;
        t.gameId = g.id;
        t.introduction = q.text("description");
        t.pics = q.text("pics");
        t.leader = q.text("teamLeader");
        t.trainer = q.text("coach");
        t.honor = q.text("battleHistory");
        if (q.json().has("profession")) t.profession = Boolean.TRUE.equals(q.bool("profession"));
        t.provinceId = q.integer("provinceId");
        t.cityId = q.integer("cityId");
        Store.Province p = s.province(t.provinceId);
        Store.City c = s.city(t.cityId);
        t.province = p != null ? p.name : t.province;
        t.city = c != null ? c.name : q.text("cityName") != null ? q.text("cityName") : t.city;
        t.latitude = q.d("latitude");
        t.longitude = q.d("longitude");
        if (q.text("iconUrl") != null) {
            t.logo = q.text("iconUrl");
            t.logoId = s.imageIdOf(t.logo);
        } else if (t.logo.isEmpty()) {
            t.logo = s.url(s.picture(name));
        }
        JsonElement ms = q.json().get("members");
        if (ms != null && ms.isJsonArray()) {
            t.members.clear();
            for (JsonElement e : ms.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject mo = e.getAsJsonObject();
                Member m = new Member();
                m.id = mo.has("id") && mo.get("id").getAsInt() > 0 ? mo.get("id").getAsInt() : s.id();
                m.isLeader = mo.has("isLeader") ? mo.get("isLeader").getAsInt() : 0;
                m.gamer = mo.has("gamer") && mo.get("gamer").isJsonObject() ? mo.getAsJsonObject("gamer") : new JsonObject();
                m.realName = str(m.gamer, "name");
                m.gameId = str(m.gamer, "gameAccount");
                m.avatar = str(m.gamer, "headImgUrl") == null ? "" : str(m.gamer, "headImgUrl");
                t.members.add(m);
            }
        }
        if (id <= 0) {
            t.id = s.id();
            s.teams.put(t.id, t);
        }
        String token = q.auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
        return obj("token", token, "userId", u.id, "expires", s.tokenExpiry.get(token), "id", t.id);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Groups by itemId, searchText (or name), provinceId, cityId, international, profession, notMe. */
    static List<Team> findGroups(Req q) {
        User me = q.user();
        Integer item = q.integer("itemId"), province = q.integer("provinceId"), city = q.integer("cityId");
        String text = q.text("searchText") != null ? q.text("searchText") : q.text("name");
        Boolean intl = q.bool("international"), prof = q.bool("profession"), notMe = q.bool("notMe");
        List<Team> out = new ArrayList<>();
        for (Team t : q.store.teams.values()) {
            if (item != null && item > 0 && t.gameId != item) continue;
            if (text != null && !t.name.contains(text)) continue;
            if (province != null && !province.equals(t.provinceId)) continue;
            if (city != null && !city.equals(t.cityId)) continue;
            if (Boolean.TRUE.equals(intl) && !t.international) continue;
            if (Boolean.TRUE.equals(prof) && !t.profession) continue;
            if (Boolean.TRUE.equals(notMe) && me != null && t.ownerId == me.id) continue;
            out.add(t);
        }
        return out;
    }

    static Object groupsByRegion(Req q) {
        Store s = q.store;
        Map<String, List<Team>> byCity = new LinkedHashMap<>();
        for (Team t : findGroups(q)) byCity.computeIfAbsent(t.cityId + "|" + t.city, k -> new ArrayList<>()).add(t);
        List<JsonElement> out = new ArrayList<>();
        for (List<Team> l : byCity.values()) {
            Team t = l.get(0);
            Store.Province p = s.province(t.provinceId);
            out.add(obj("cityId", t.cityId == null ? 0 : t.cityId, "provinceName", p != null ? p.name : t.province,
                    "cityName", t.city, "groups", groups(s, l)));
        }
        return arr(out);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static final double NEAR_KM = 100;

    static Object groupsNear(Req q) {
        Double lat = q.d("latitude"), lng = q.d("longitude");
        if (lat == null || lng == null) throw new ApiError(400, "无法获取您的位置");
        List<Team> l = new ArrayList<>();
        for (Team t : findGroups(q)) {
            if (t.latitude != null && t.longitude != null && km(lat, lng, t.latitude, t.longitude) <= NEAR_KM) l.add(t);
        }
        l.sort((a, b) -> Double.compare(km(lat, lng, a.latitude, a.longitude), km(lat, lng, b.latitude, b.longitude)));
        return groups(q.store, l);
    }

    static Object newGroups(Req q) {
        List<JsonElement> out = new ArrayList<>();
        for (Team t : q.store.teams.values()) out.add(0, obj("id", t.id, "groupName", t.name, "groupId", t.id));
        return arr(out.subList(0, Math.min(5, out.size())));
    }

    /** {wins, losses} of a group: finished battles, and the team's arena challenges. */
    static int[] groupRecord(Store s, Team t) {
        int[] r = t.groupType == 1 ? s.record(true, t.id) : new int[2];
        for (Battle b : s.battles.values()) {
            if (b.status != Store.B_FINISHED || b.redScore == b.blueScore) continue;
            boolean redWon = b.redScore > b.blueScore;
            if (b.redGroupId == t.id) r[redWon ? 0 : 1]++;
            if (b.blueGroupId == t.id) r[redWon ? 1 : 0]++;
        }
        return r;
    }

    static Object heroes(Req q) {
        Integer item = q.integer("itemId");
        String text = q.text("searchText");
        List<Object[]> rows = new ArrayList<>();
        for (Team t : q.store.teams.values()) {
            if (item != null && item > 0 && t.gameId != item) continue;
            if (text != null && !t.name.contains(text)) continue;
            rows.add(new Object[]{t, groupRecord(q.store, t)});
        }
        rows.sort((a, b) -> ((int[]) b[1])[0] - ((int[]) a[1])[0]);
        List<JsonElement> out = new ArrayList<>();
        for (Object[] row : rows) {
            Team t = (Team) row[0];
            int[] r = (int[]) row[1];
            int total = r[0] + r[1];
            out.add(obj("id", t.id, "name", t.name, "iconUrl", t.logo, "winnerRatio", total == 0 ? 0f : (float) r[0] / total,
                    "winNum", r[0], "failNum", r[1], "totalNum", total));
        }
        return arr(page(q, out, 20));
    }

    // ---- chat and messages ----------------------------------------------------------------------------

    static Object chatInfo(Req q) {
        User me = q.need();
        Store s = q.store;
        Team target = group(q, "groupId");
        if (target.ownerId == me.id) throw new ApiError(400, "不能与自己会晤");
        Team mine = s.teamFor(me, target.gameId);
        if (mine == null && !s.teamsOf(me).isEmpty()) mine = s.teamsOf(me).get(0);
        User owner = s.users.get(target.ownerId);
        return obj("fromGroupId", mine == null ? 0 : mine.id, "toGroupId", target.id, "fromCustomerId", me.id,
                "toCustomerId", target.ownerId, "formGroupName", mine == null ? me.name : mine.name, "toGroupName", target.name,
                "formCustomerName", me.name, "toCustomerName", owner == null ? "" : owner.name,
                "formHeadImgUrl", mine == null ? me.avatar : mine.logo, "toHeadImgUrl", target.logo);
    }

    static Object chatNotify(Req q) {
        User me = q.need();
        Team to = group(q, "toGroupId");
        Team from = q.store.teams.get(q.i("formGroupId", -1));
        String who = from != null ? from.name : me.name;
        q.store.push(to.ownerId, "新的会晤消息", who + "给" + to.name + "发来了新消息", ChatServiceTypes.CHAT, from == null ? 0 : from.id);
        return null;
    }

    static JsonObject customerJson(User u) {
        if (u == null) return null;
        return obj("id", u.id, "nickName", u.name, "realName", u.realName, "sex", 0, "type", 0, "headImgUrl", u.avatar,
                "company", null, "email", u.email, "job", null);
    }

    static Object chatList(Req q) {
        User me = q.need();
        Store s = q.store;
        Integer a = q.integer("fromCustomerId"), b = q.integer("toCustomerId"), ea = q.integer("fromExtId"), eb = q.integer("toExtId");
        if (a == null || b == null || (a != me.id && b != me.id)) throw new ApiError(403, "只能查看自己的会晤消息");
        List<JsonElement> out = new ArrayList<>();
        for (Store.Chat c : s.chats) {
            boolean users = (c.fromCustomerId == a && c.toCustomerId == b) || (c.fromCustomerId == b && c.toCustomerId == a);
            boolean exts = ea == null || eb == null || (c.fromExtId == ea && c.toExtId == eb) || (c.fromExtId == eb && c.toExtId == ea);
            if (!users || !exts) continue;
            if (c.toCustomerId == me.id) c.read = true;
            out.add(obj("id", c.id, "content", c.content, "fromCustomerId", c.fromCustomerId, "toCustomerId", c.toCustomerId,
                    "fromExtId", c.fromExtId, "toExtId", c.toExtId, "type", c.type,
                    "fromCustomer", customerJson(s.users.get(c.fromCustomerId)), "toCustomer", customerJson(s.users.get(c.toCustomerId)),
                    "status", 1, "read", c.read, "createTime", c.createTime));
        }
        return arr(out);
    }

    static Object sendChat(Req q) {
        User me = q.need();
        Store s = q.store;
        String content = q.text("content");
        if (content == null) throw new ApiError(400, "消息内容不能为空");
        if (!s.users.containsKey(q.i("toCustomerId", -1))) throw new ApiError(404, "对方不存在");
        Store.Chat c = new Store.Chat();
        c.id = String.valueOf(s.id());
        c.content = content;
        c.type = q.text("type") == null ? ChatServiceTypes.CHAT : q.text("type");
        c.fromCustomerId = me.id;
        c.toCustomerId = q.i("toCustomerId", -1);
        c.fromExtId = q.i("fromExtId", 0);
        c.toExtId = q.i("toExtId", 0);
        c.createTime = System.currentTimeMillis();
        s.chats.add(c);
        return new Ok("", new com.google.gson.JsonPrimitive(c.id));
    }

    static Object msgList(Req q) {
        User me = q.need();
        Integer type = q.integer("msgType");
        List<JsonElement> out = new ArrayList<>();
        for (Store.Msg m : q.store.msgs) {
            if (m.toCustomerId != me.id || (type != null && m.msgType != type)) continue;
            out.add(0, obj("id", m.id, "title", m.title, "content", m.content, "toCustomerId", m.toCustomerId,
                    "transType", m.transType, "transId", m.transId, "transStatus", m.transStatus, "status", m.status,
                    "hasRead", m.hasRead, "createdTime", m.createdTime, "url", m.url, "msgType", m.msgType, "duration", false));
        }
        return arr(out);
    }

    static Object msgRead(Req q) {
        User me = q.need();
        for (Store.Msg m : q.store.msgs) {
            if (m.id.equals(q.text("id")) && m.toCustomerId == me.id) {
                m.hasRead = true;
                return null;
            }
        }
        throw new ApiError(404, "消息不存在");
    }

    static Object registerDevice(Req q) {
        User me = q.need();
        if (q.text("registrationId") == null) throw new ApiError(400, "设备号不能为空");
        me.pushId = q.text("registrationId");
        return null;
    }

    /** Names of ChatService's push types. */
    static final class ChatServiceTypes {
        static final String BATTLE = "gcm_battle", CHAT = "gcm_chat";
    }

    // ---- battles and their deposits -------------------------------------------------------------------

    static Battle battle(Req q, boolean mustBeParty) {
        User me = q.need();
        Battle b = q.store.battles.get(q.i("id", -1));
        if (b == null) throw new ApiError(404, "约战不存在");
        if (mustBeParty && !party(q.store, me, b)) throw new ApiError(403, "您不是这场约战的参赛方");
        return b;
    }

    static boolean party(Store s, User u, Battle b) {
        return s.owns(u, b.redGroupId) || s.owns(u, b.blueGroupId);
    }

    static JsonObject redGroupJson(Store s, int id) {
        Team t = s.teams.get(id);
        return t == null ? null : obj("id", t.id, "ownerId", t.ownerId, "iconUrl", t.logo, "name", t.name);
    }

    static JsonObject placeJson(Store s, Battle b) {
        Venue v = b.placeId == null ? null : s.venues.get(b.placeId);
        if (v == null) return obj("name", b.online == 1 ? "线上" : "待定", "id", 0, "cityName", "", "provinceName", "", "star", 0);
        return obj("name", v.name, "id", v.id, "cityName", v.city, "provinceName", v.province, "star", (int) v.star);
    }

    static JsonObject startBattleJson(Store s, Battle b) {
        return obj("id", b.id, "name", b.name, "startTime", b.startTime, "sponsor", b.sponsor, "titleSponsor", b.titleSponsor,
                "place", placeJson(s, b), "firstBonus", b.firstBonus, "secondBonus", b.secondBonus, "gameTime", b.gameTime / 60000,
                "redGroup", groupJson(s, s.teams.get(b.redGroupId)), "blueGroup", groupJson(s, s.teams.get(b.blueGroupId)),
                "rules", b.rules, "online", String.valueOf(b.online), "deposit", b.firstBonus, "allOrder", 0, "cityOrder", 0,
                "otherRule", b.otherRule, "placeOrder", 0, "status", b.status,
                "redDepositStatus", b.redDeposit, "blueDepositStatus", b.blueDeposit);
    }

    static JsonObject battleInfoJson(Store s, Battle b, User me) {
        Team red = s.teams.get(b.redGroupId);
        return obj("id", b.id, "redGroup", redGroupJson(s, b.redGroupId), "blueGroup", redGroupJson(s, b.blueGroupId),
                "status", b.status, "battleResult", b.status == Store.B_FINISHED ? b.redScore + ":" + b.blueScore : null,
                "firstBonus", b.firstBonus, "secondBonus", b.secondBonus, "redDepositStatus", b.redDeposit,
                "blueDepositStatus", b.blueDeposit, "startTime", b.startTime, "endTime", b.endTime,
                "sponsorMySelf", red != null && red.ownerId == me.id, "bonusStatus", 0, "bonusPayStatus", 0,
                "itemId", b.itemId, "name", b.name);
    }

    static Object initiate(Req q) {
        User me = q.need();
        Store s = q.store;
        Team blue = s.teams.get(q.i("blueGroupId", -1));
        if (blue == null) throw new ApiError(404, "对手不存在");
        if (blue.ownerId == me.id) throw new ApiError(400, "不能向自己发起挑战");
        int item = s.games.containsKey(q.i("itemId", -1)) ? q.i("itemId", -1) : blue.gameId;
        Team red = s.teamFor(me, item);
        if (red == null) throw new ApiError(400, "您还没有" + s.gameName(item) + "的战队或个人资料，请先注册");
        long start = Store.parse(q.text("startTime"));
        if (start < 0) throw new ApiError(400, "请选择比赛时间");
        Double first = q.d("firstBonus");
        if (first == null || first <= 0) throw new ApiError(400, "请填写获胜奖金");
        Integer place = q.integer("placeId");
        if (place != null && !s.venues.containsKey(place)) throw new ApiError(404, "场馆不存在");
        Battle b = new Battle();
        b.id = s.id();
        b.itemId = item;
        b.redGroupId = red.id;
        b.blueGroupId = blue.id;
        b.startTime = start;
        b.firstBonus = first;
        b.secondBonus = q.d("secondBonus") == null ? 0 : q.d("secondBonus");
        b.placeId = place;
        b.online = q.i("online", 0);
        b.name = q.text("name") != null ? q.text("name") : s.gameName(item) + "挑战赛";
        b.rules = q.text("rules");
        b.otherRule = q.text("otherRule");
        b.sponsor = q.text("sponsor");
        b.titleSponsor = q.text("titleSponsor");
        s.battles.put(b.id, b);
        s.push(blue.ownerId, "新的约战", red.name + "向" + blue.name + "发起了约战", ChatServiceTypes.BATTLE, b.id);
        return startBattleJson(s, b);
    }

    static Object deleteBattle(Req q) {
        Battle b = battle(q, true);
        if (b.status != Store.B_FINISHED && b.status != Store.B_REJECTED) throw new ApiError(400, "只能删除已结束或已拒绝的约战");
        q.store.battles.remove(b.id);
        return null;
    }

    static List<Battle> myBattles(Store s, User me) {
        List<Battle> l = new ArrayList<>();
        for (Battle b : s.battles.values()) if (party(s, me, b)) l.add(0, b);
        return l;
    }

    static Object nextEvent(Req q) {
        User me = q.need();
        Store s = q.store;
        Battle next = null;
        for (Battle b : myBattles(s, me)) {
            if ((b.status == Store.B_ACCEPTED || b.status == Store.B_COMPETITION) && b.startTime > System.currentTimeMillis()
                    && (next == null || b.startTime < next.startTime)) next = b;
        }
        if (next == null) throw new ApiError(404, "近期没有约战");
        return obj("startTime", next.startTime, "endTime", next.startTime + next.gameTime, "item", gameJson(s.games.get(next.itemId)),
                "redGroup", redGroupJson(s, next.redGroupId), "blueGroup", redGroupJson(s, next.blueGroupId),
                "firstBonus", next.firstBonus, "secondBonus", next.secondBonus, "place", placeJson(s, next),
                "rules", next.rules, "titleSponsor", next.titleSponsor);
    }

    /**
     * status: 1 received and waiting for my answer, 2 sent and waiting for theirs or accepted (under
     * way or not), 3 all of mine, 4 finished, 5 rejected.
     */
    static Object battleList(Req q, int status) {
        User me = q.need();
        Store s = q.store;
        List<JsonElement> out = new ArrayList<>();
        for (Battle b : myBattles(s, me)) {
            boolean red = s.owns(me, b.redGroupId), blue = s.owns(me, b.blueGroupId);
            boolean in;
            switch (status) {
                case 1: in = blue && b.status == Store.B_NOT_ACCEPTED; break;
                case 2: in = (red && b.status == Store.B_NOT_ACCEPTED) || b.status == Store.B_ACCEPTED || b.status == Store.B_COMPETITION; break;
                case 4: in = b.status == Store.B_FINISHED; break;
                case 5: in = b.status == Store.B_REJECTED; break;
                default: in = true;
            }
            if (in) out.add(battleInfoJson(s, b, me));
        }
        return arr(out);
    }

    static Object accept(Req q) {
        Battle b = battle(q, false);
        Store s = q.store;
        if (!s.owns(q.need(), b.blueGroupId)) throw new ApiError(403, "只有被挑战方才能接受约战");
        if (b.status == Store.B_REJECTED) throw new ApiError(400, "该约战已被拒绝");
        if (b.status != Store.B_NOT_ACCEPTED) throw new ApiError(51000, "该约战已经被接受过了");
        b.status = b.redDeposit == Store.PAY_PAID && b.blueDeposit == Store.PAY_PAID ? Store.B_COMPETITION : Store.B_ACCEPTED;
        Team red = s.teams.get(b.redGroupId), blue = s.teams.get(b.blueGroupId);
        s.push(red.ownerId, "约战已接受", blue.name + "接受了" + red.name + "的约战", ChatServiceTypes.BATTLE, b.id);
        return null;
    }

    static Object reject(Req q) {
        Battle b = battle(q, false);
        Store s = q.store;
        if (!s.owns(q.need(), b.blueGroupId)) throw new ApiError(403, "只有被挑战方才能拒绝约战");
        if (b.status != Store.B_NOT_ACCEPTED) throw new ApiError(400, "该约战已处理");
        b.status = Store.B_REJECTED;
        Team red = s.teams.get(b.redGroupId), blue = s.teams.get(b.blueGroupId);
        s.push(red.ownerId, "约战被拒绝", blue.name + "拒绝了" + red.name + "的约战", ChatServiceTypes.BATTLE, b.id);
        return null;
    }

    static Object recentResults(Req q) {
        Store s = q.store;
        int group = q.i("redGroupId", -1), size = q.i("pageSize", 5);
        List<JsonElement> out = new ArrayList<>();
        for (Battle b : s.battles.values()) {
            if (b.status != Store.B_FINISHED || (b.redGroupId != group && b.blueGroupId != group)) continue;
            out.add(0, obj("id", b.id, "redGroup", groupJson(s, s.teams.get(b.redGroupId)), "blueGroup", groupJson(s, s.teams.get(b.blueGroupId)),
                    "redScore", b.redScore, "blueScore", b.blueScore));
        }
        return arr(out.subList(0, Math.min(size <= 0 ? 5 : size, out.size())));
    }

    static Object sureBattles(Req q) {
        Store s = q.store;
        List<JsonElement> out = new ArrayList<>();
        for (Battle b : s.battles.values()) {
            if (b.status == Store.B_ACCEPTED || b.status == Store.B_COMPETITION || b.status == Store.B_FINISHED) {
                Team red = s.teams.get(b.redGroupId), blue = s.teams.get(b.blueGroupId);
                out.add(0, obj("id", b.id, "groupName", red.name + " VS " + blue.name, "groupId", red.id));
            }
        }
        return arr(out.subList(0, Math.min(5, out.size())));
    }

    static final List<String> PAY_METHODS = Arrays.asList("alipay-app", "wxpay-app", "zfhuipay-weixin-h5");

    /** Creates the deposit order of the caller's side; answers the PayToken for pay/order/confirm. */
    static Object submitOrder(Req q) {
        User me = q.need();
        Store s = q.store;
        Battle b = battle(q, true);
        String method = q.text("payMethodId");
        if (!PAY_METHODS.contains(method)) throw new ApiError(400, "不支持的支付方式");
        boolean red = s.owns(me, b.redGroupId);
        if ((red ? b.redDeposit : b.blueDeposit) == Store.PAY_PAID) throw new ApiError(400, "保证金已支付");
        if (b.status == Store.B_REJECTED || b.status == Store.B_FINISHED) throw new ApiError(400, "约战已结束");
        Store.Order o = s.newOrder(me, "deposit", method, String.format("%.2f", b.firstBonus));
        o.battleId = b.id;
        if (red) b.redDeposit = Store.PAY_PAYING;
        else b.blueDeposit = Store.PAY_PAYING;
        return obj("number", o.orderNo, "token", o.token);
    }

    /** The pay data of an order, in the shape of its method; the order stays unpaid. */
    static Object confirm(Req q) {
        Store s = q.store;
        Store.Order o = s.orders.get(q.text("number"));
        if (o == null || !o.token.equals(q.text("token"))) throw new ApiError(404, "订单不存在");
        if (o.paid) throw new ApiError(400, "订单已支付");
        if ("alipay-app".equals(o.method)) {
            return new com.google.gson.JsonPrimitive("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                    + o.orderNo + "&total_amount=" + o.amount + "&subject=约战保证金&sign=" + o.token);
        }
        if ("wxpay-app".equals(o.method)) return obj("number", o.orderNo, "token", o.token);
        return obj("interface_version", "V3.1", "merchant_code", "1000000001", "notify_url", s.base + "/api/pay/notify",
                "order_amount", o.amount, "order_no", o.orderNo, "order_time", Store.fmt(o.createdTime),
                "action_url", s.base + "/pay/h5/gateway", "product_name", "约战保证金", "service_type", "weixin_h5api",
                "sign", o.token, "sign_type", "RSA-S", "client_ip", "127.0.0.1");
    }

    // ---- places -----------------------------------------------------------------------------------------

    static JsonObject barJson(Venue v) {
        StringBuilder pics = new StringBuilder();
        for (Object[] p : v.pics) pics.append(pics.length() == 0 ? "" : ",").append(p[1]);
        return obj("id", v.id, "name", v.name, "provinceName", v.province, "cityName", v.city, "detailAddr", v.address,
                "star", (int) Math.round(v.star), "iconUrl", v.logo, "hardware", v.hardware, "pics", pics.toString(),
                "description", v.readme, "videoUrl", v.videoUrl, "rates", v.chargeStand, "nearBattle", v.regularMatch,
                "bosName", v.responsibleName, "contact", v.contactPhone, "activityRute", v.markAction,
                "longitude", v.longitude, "latitude", v.latitude, "provinceId", v.provinceId, "cityId", v.cityId,
                "ownerId", v.ownerId);
    }

    static JsonArray bars(List<Venue> l) {
        List<JsonElement> out = new ArrayList<>();
        for (Venue v : l) out.add(barJson(v));
        return arr(out);
    }

    static List<Venue> approved(Store s) {
        List<Venue> l = new ArrayList<>();
        for (Venue v : s.venues.values()) if ("1".equals(s.venueStatus(v))) l.add(v);
        return l;
    }

    /** Registers (id 0) or updates (own id) a place; places of the old API need no review. */
    static Object placeRegister(Req q) {
        User me = q.need();
        Store s = q.store;
        int id = q.i("id", 0);
        Venue v;
        if (id > 0) {
            v = s.venues.get(id);
            if (v == null) throw new ApiError(404, "场馆不存在");
            if (v.ownerId != me.id) throw new ApiError(403, "只能修改自己的场馆");
        } else {
            v = new Venue();
            v.ownerId = me.id;
            v.approved = true;
        }
        if (q.text("name") == null) throw new ApiError(400, "场馆名称不能为空");
        v.name = q.text("name");
        v.provinceId = q.integer("provinceId");
        v.cityId = q.integer("cityId");
        Store.Province p = s.province(v.provinceId);
        Store.City c = s.city(v.cityId);
        v.province = q.text("provinceName") != null ? q.text("provinceName") : p != null ? p.name : v.province;
        v.city = q.text("cityName") != null ? q.text("cityName") : c != null ? c.name : v.city;
        v.address = q.text("detailAddr");
        if (q.integer("star") != null && q.integer("star") > 0) v.star = Math.min(5, q.integer("star"));
        if (q.text("iconUrl") != null) {
            v.logo = q.text("iconUrl");
            v.logoId = s.imageIdOf(v.logo);
        } else if (v.logo.isEmpty()) {
            v.logo = s.url(s.picture(v.name));
        }
        v.hardware = q.text("hardware");
        v.readme = q.text("description");
        v.videoUrl = q.text("videoUrl");
        v.chargeStand = q.text("rates");
        v.regularMatch = q.text("nearBattle");
        v.responsibleName = q.text("bosName");
        v.contactPhone = q.text("contact");
        v.markAction = q.text("activityRute");
        v.latitude = q.d("latitude");
        v.longitude = q.d("longitude");
        if (q.s("pics") != null) {
            v.pics.clear();
            for (String url : q.s("pics").split(",")) if (!url.trim().isEmpty()) v.pics.add(new Object[]{s.imageIdOf(url.trim()), url.trim()});
        }
        if (id <= 0) {
            v.id = s.id();
            s.venues.put(v.id, v);
        }
        return null;
    }

    static Object myPlaces(Req q) {
        User me = q.need();
        List<Venue> l = new ArrayList<>();
        for (Venue v : q.store.venues.values()) if (v.ownerId == me.id) l.add(v);
        return bars(l);
    }

    static List<Venue> findPlaces(Req q) {
        Integer province = q.integer("provinceId"), city = q.integer("cityId");
        String text = q.text("searchText");
        List<Venue> l = new ArrayList<>();
        for (Venue v : approved(q.store)) {
            if (province != null && province > 0 && !province.equals(v.provinceId)) continue;
            if (city != null && city > 0 && !city.equals(v.cityId)) continue;
            if (text != null && !v.name.contains(text) && (v.address == null || !v.address.contains(text))) continue;
            l.add(v);
        }
        return l;
    }

    static Object searchPlaces(Req q) {
        return bars(page(q, findPlaces(q), 20));
    }

    static Object placesNear(Req q) {
        Double lat = q.d("latitude"), lng = q.d("longitude");
        if (lat == null || lng == null) throw new ApiError(400, "无法获取您的位置");
        List<Venue> l = new ArrayList<>();
        for (Venue v : findPlaces(q)) {
            if (v.latitude != null && v.longitude != null && km(lat, lng, v.latitude, v.longitude) <= NEAR_KM) l.add(v);
        }
        l.sort((a, b) -> Double.compare(km(lat, lng, a.latitude, a.longitude), km(lat, lng, b.latitude, b.longitude)));
        return bars(l);
    }

    static Object placesByRegion(Req q) {
        Store s = q.store;
        Map<String, List<Venue>> byProvince = new LinkedHashMap<>();
        for (Venue v : findPlaces(q)) byProvince.computeIfAbsent(v.provinceId + "|" + v.province, k -> new ArrayList<>()).add(v);
        List<JsonElement> out = new ArrayList<>();
        for (List<Venue> l : byProvince.values()) {
            Venue v = l.get(0);
            out.add(obj("provinceId", v.provinceId == null ? 0 : v.provinceId, "provinceName", v.province, "places", bars(l)));
        }
        return arr(out);
    }

    static Object placesByStar(Req q) {
        int star = q.i("star", 0);
        List<Venue> l = new ArrayList<>();
        for (Venue v : approved(q.store)) if ((int) Math.round(v.star) == star) l.add(v);
        return bars(page(q, l, 20));
    }

    static Object newPlaces(Req q) {
        List<JsonElement> out = new ArrayList<>();
        for (Venue v : approved(q.store)) out.add(0, obj("id", v.id, "name", v.name));
        return arr(out.subList(0, Math.min(5, out.size())));
    }

    // ---- news ---------------------------------------------------------------------------------------------

    static JsonObject newsJson(Store.News n) {
        return obj("id", n.id, "channelId", n.channelId, "title", n.title, "rules", n.rules, "otherRules", n.otherRules,
                "titleSponsor", n.titleSponsor, "sponsor", n.sponsor, "battleDateTime", n.battleDateTime, "place", n.place,
                "firstBonus", bonus(n.firstBonus), "secondBonus", bonus(n.secondBonus), "createdTime", n.createdTime,
                "redGroupId", n.redGroupId, "blueGroupId", n.blueGroupId, "redGroupName", n.redGroupName,
                "blueGroupName", n.blueGroupName, "redGroupIcoUrl", n.redGroupIcoUrl, "blueGroupIcoUrl", n.blueGroupIcoUrl,
                "pageview", n.pageview);
    }

    static float bonus(String s) {
        try {
            return s == null ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Store.Channel channel(Store s, int id) {
        for (Store.Channel c : s.channels) if (c.id == id) return c;
        return null;
    }

    /** One NewsGroup per channel under channelId (or for channelId itself when it has none). */
    static Object newsGroups(Req q) {
        Store s = q.store;
        Store.Channel group = channel(s, q.i("channelId", 0));
        if (group == null) throw new ApiError(404, "频道不存在");
        List<Store.Channel> chs = new ArrayList<>();
        for (Store.Channel c : s.channels) if (c.parentId == group.id) chs.add(c);
        if (chs.isEmpty()) chs.add(group);
        int sort = q.i("sort", 2); // 1 hot and 3 page views: most viewed first; 2 newest first; 4 scale: biggest first prize first
        List<JsonElement> out = new ArrayList<>();
        for (Store.Channel c : chs) {
            List<Store.News> l = new ArrayList<>();
            for (Store.News n : s.news.values()) if (n.channelId == c.id) l.add(n);
            l.sort((a, b) -> Long.compare(b.createdTime, a.createdTime));
            if (sort == 1 || sort == 3) l.sort((a, b) -> Integer.compare(b.pageview, a.pageview));
            if (sort == 4) l.sort((a, b) -> Float.compare(bonus(b.firstBonus), bonus(a.firstBonus)));
            List<JsonElement> data = new ArrayList<>();
            for (Store.News n : page(q, l, 20)) data.add(newsJson(n));
            out.add(obj("channelId", c.id, "channelName", c.name, "data", arr(data)));
        }
        return arr(out);
    }

    static Object newsGet(Req q) {
        Store.News n = q.store.news.get(q.i("id", -1));
        if (n == null) throw new ApiError(404, "资讯不存在");
        n.pageview++;
        return newsJson(n);
    }

    /** Posts to a channel (to its first sub-channel when it has some); answers what was posted. */
    static Object newsAdd(Req q) {
        Store s = q.store;
        User me = q.user();
        Store.Channel c = channel(s, q.i("channelId", 0));
        if (c == null) throw new ApiError(404, "频道不存在");
        for (Store.Channel x : s.channels) {
            if (x.parentId == c.id) {
                c = x;
                break;
            }
        }
        JsonObject d = q.json().has("data") && q.json().get("data").isJsonObject() ? q.json().getAsJsonObject("data") : new JsonObject();
        String title = str(d, "title");
        if (title == null || title.trim().isEmpty()) throw new ApiError(400, "标题不能为空");
        for (String k : new String[]{"firstBonus", "secondBonus"}) {
            if (str(d, k) != null && !str(d, k).trim().matches("\\d+(\\.\\d+)?")) throw new ApiError(400, "奖金应为数字");
        }
        Store.News n = new Store.News();
        n.id = s.id();
        n.channelId = c.id;
        n.authorId = me == null ? 0 : me.id;
        n.title = title.trim();
        n.rules = str(d, "rules");
        n.otherRules = str(d, "otherRules");
        n.titleSponsor = str(d, "titleSponsor");
        n.sponsor = str(d, "sponsor");
        n.place = str(d, "place");
        n.firstBonus = str(d, "firstBonus");
        n.secondBonus = str(d, "secondBonus");
        n.battleDateTime = d.has("battleDateTime") && !d.get("battleDateTime").isJsonNull() ? d.get("battleDateTime").getAsLong() : 0;
        n.redGroupName = str(d, "redGroupName");
        n.blueGroupName = str(d, "blueGroupName");
        n.redGroupIcoUrl = str(d, "redGroupIcoUrl");
        n.blueGroupIcoUrl = str(d, "blueGroupIcoUrl");
        if (d.has("redGroupId") && !d.get("redGroupId").isJsonNull()) n.redGroupId = d.get("redGroupId").getAsInt();
        if (d.has("blueGroupId") && !d.get("blueGroupId").isJsonNull()) n.blueGroupId = d.get("blueGroupId").getAsInt();
        Team red = n.redGroupId == null ? null : s.teams.get(n.redGroupId), blue = n.blueGroupId == null ? null : s.teams.get(n.blueGroupId);
        if (red != null && n.redGroupIcoUrl == null) n.redGroupIcoUrl = red.logo;
        if (blue != null && n.blueGroupIcoUrl == null) n.blueGroupIcoUrl = blue.logo;
        s.news.put(n.id, n);
        JsonObject data = newsJson(n);
        return obj("channelId", n.channelId, "data", data);
    }

    // ---- files posted by FileUploadManager -----------------------------------------------------------------

    /** A multipart/form-data post with the picture in part "file"; answers FileUploadResult {content: {url}}. */
    static Object uploadFile(Req q) {
        byte[] file = multipartFile(q.contentType, q.body, "file");
        if (file == null) throw new ApiError(400, "没有收到文件");
        boolean jpeg = file.length > 3 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8;
        boolean png = file.length > 8 && file[0] == (byte) 0x89 && file[1] == 'P';
        if (!jpeg && !png) throw new ApiError(400, "文件格式不正确");
        return obj("url", q.store.url(q.store.addImage(file)));
    }

    static byte[] multipartFile(String contentType, byte[] body, String name) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return null;
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                if (headers.contains("name=\"" + name + "\"")) {
                    int end = next - 2; // the CRLF before the delimiter
                    return Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                }
            }
            pos = next;
        }
        return null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
