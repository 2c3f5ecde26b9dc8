// Stand-in for the app's backend server (Config.SERVER_URL), which can't be had: the seed data for
// what no screen creates — game categories and games, provinces and cities, information items,
// news channels and news, live broadcasts, hot games, a few official and company arenas, matches,
// venues with their star levels — and a few accounts with teams and finished challenges so that
// the rankings and records have something to show. Dates are relative to the start: "+3d 20:00" is
// 20:00 three days on. The seeded accounts log in with password "abc12345".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class Seed {
    static final String JSON = """
        {
          "categories": [
            {"id": 1, "name": "电竞", "games": [
              {"id": 2, "name": "英雄联盟", "hot": 3, "description": "5v5 团队竞技"},
              {"id": 5, "name": "王者荣耀", "hot": 5, "description": "手机 MOBA"},
              {"id": 6, "name": "Dota2", "hot": 2, "description": "经典 MOBA"}]},
            {"id": 3, "name": "体育", "games": [
              {"id": 11, "name": "篮球", "hot": 0, "description": "三人篮球"},
              {"id": 12, "name": "足球", "hot": 0, "description": "五人制足球"}]},
            {"id": 4, "name": "艺术", "games": [
              {"id": 21, "name": "街舞", "hot": 0, "description": "街舞对决"},
              {"id": 22, "name": "歌唱", "hot": 1, "description": "歌唱比赛"}]}
          ],
          "provinces": [
            {"id": 1, "name": "北京市", "zip": "100000", "cities": [{"id": 101, "name": "北京市", "zip": "100000"}]},
            {"id": 2, "name": "上海市", "zip": "200000", "cities": [{"id": 201, "name": "上海市", "zip": "200000"}]},
            {"id": 3, "name": "广东省", "zip": "510000", "cities": [
              {"id": 301, "name": "广州市", "zip": "510000"}, {"id": 302, "name": "深圳市", "zip": "518000"}]},
            {"id": 4, "name": "浙江省", "zip": "310000", "cities": [{"id": 401, "name": "杭州市", "zip": "310000"}]},
            {"id": 5, "name": "四川省", "zip": "610000", "cities": [{"id": 501, "name": "成都市", "zip": "610000"}]}
          ],
          "users": [
            {"id": 1, "phone": "13800000001", "name": "风行者", "money": 200},
            {"id": 2, "phone": "13800000002", "name": "夜魇", "money": 200},
            {"id": 3, "phone": "13800000003", "name": "天辉", "money": 200},
            {"id": 4, "phone": "13800000004", "name": "场馆经理", "money": 0}
          ],
          "teams": [
            {"id": 11, "owner": 1, "game": 2, "name": "烈焰战队", "province": 3, "city": 301, "area": "天河区",
             "leader": "风行者", "trainer": "老K", "honor": "2017城市联赛冠军", "introduction": "广州的英雄联盟战队",
             "lat": 23.13, "lng": 113.33, "profession": true,
             "members": [{"name": "风行者", "gameId": "fxz001"}, {"name": "小火", "gameId": "xh002"}]},
            {"id": 12, "owner": 2, "game": 2, "name": "寒冰战队", "province": 2, "city": 201, "area": "浦东新区",
             "leader": "夜魇", "trainer": "阿冰", "honor": "高校联赛四强", "introduction": "上海的英雄联盟战队",
             "lat": 31.23, "lng": 121.47, "members": [{"name": "夜魇", "gameId": "yy001"}]},
            {"id": 13, "owner": 3, "game": 5, "name": "王者之师", "province": 1, "city": 101, "area": "朝阳区",
             "leader": "天辉", "trainer": "大师兄", "honor": "", "introduction": "北京的王者荣耀战队",
             "lat": 39.92, "lng": 116.46, "members": [{"name": "天辉", "gameId": "th001"}]},
            {"id": 14, "owner": 2, "game": 6, "name": "远古遗迹", "province": 4, "city": 401, "area": "西湖区",
             "leader": "夜魇", "trainer": "", "honor": "国际邀请赛外卡", "introduction": "Dota2 战队",
             "lat": 30.27, "lng": 120.15, "international": true, "profession": true,
             "members": [{"name": "夜魇", "gameId": "yy-dota"}]},
            {"id": 15, "owner": 1, "game": 5, "name": "峡谷之巅", "province": 5, "city": 501, "area": "武侯区",
             "leader": "风行者", "trainer": "", "honor": "", "introduction": "成都的王者荣耀战队",
             "lat": 30.65, "lng": 104.06, "members": [{"name": "风行者", "gameId": "fxz-wz"}]},
            {"id": 16, "owner": 3, "game": 2, "groupType": 0, "name": "天辉", "province": 1, "city": 101,
             "introduction": "个人选手，擅长打野", "lat": 39.90, "lng": 116.40,
             "members": [{"name": "天辉", "gameId": "th-lol"}]}
          ],
          "venues": [
            {"id": 21, "owner": 4, "name": "星际电竞馆", "province": 3, "city": 301, "area": "天河区", "address": "天河路100号",
             "responsible": "王经理", "phone": "02088880001", "hardware": "i7/GTX1080/144Hz", "star": 5,
             "charge": "10元/小时", "regular": "每周六英雄联盟周赛", "mark": "新会员首充送竞币", "readme": "广州最大的电竞馆", "lat": 23.14, "lng": 113.32},
            {"id": 22, "owner": 4, "name": "极速电竞中心", "province": 2, "city": 201, "area": "浦东新区", "address": "世纪大道200号",
             "responsible": "李经理", "phone": "02188880002", "hardware": "i5/GTX1060", "star": 4,
             "charge": "8元/小时", "regular": "每月王者荣耀杯", "mark": "", "readme": "", "lat": 31.24, "lng": 121.50},
            {"id": 23, "owner": 4, "name": "竞界电竞酒店", "province": 1, "city": 101, "area": "朝阳区", "address": "建国路300号",
             "responsible": "赵经理", "phone": "01088880003", "hardware": "双人电竞房", "star": 3,
             "charge": "299元/晚", "regular": "", "mark": "", "readme": "", "lat": 39.91, "lng": 116.47},
            {"id": 24, "owner": 4, "name": "蓉城电竞馆", "province": 5, "city": 501, "area": "武侯区", "address": "人民南路400号",
             "responsible": "孙经理", "phone": "02888880004", "hardware": "i7/RTX2070", "star": 4,
             "charge": "12元/小时", "regular": "Dota2 月赛", "mark": "", "readme": "", "lat": 30.64, "lng": 104.07}
          ],
          "arenas": [
            {"id": 31, "user": 1, "game": 2, "type": 1, "isTeam": 0, "prize": "100/20", "model": "单挑", "rule": "一局定胜负，禁止使用外挂",
             "limit": "1", "fee": "10", "start": "+3d 20:00", "server": "艾欧尼亚", "contact": "13800000001", "qq": "100001", "wx": "fxz_wx",
             "accounts": ["风行者"]},
            {"id": 32, "user": 2, "team": 12, "game": 2, "type": 2, "isTeam": 1, "prize": "500/100", "model": "5v5", "rule": "BO3",
             "limit": "5", "fee": "20", "start": "+5d 19:30", "server": "黑色玫瑰", "contact": "13800000002", "qq": "100002", "wx": "",
             "accounts": ["夜魇", "阿冰", "小雪", "寒风", "冰霜"], "firmPic": true},
            {"id": 33, "user": 3, "game": 5, "type": 0, "isTeam": 0, "prize": "50/0", "model": "3v3", "rule": "BO1",
             "limit": "3", "fee": "0", "start": "+2d 21:00", "server": "微信区", "contact": "13800000003", "qq": "", "wx": "tianhui",
             "accounts": ["天辉", "天辉二号", "天辉三号"]},
            {"id": 34, "user": 2, "team": 14, "game": 6, "type": 0, "isTeam": 1, "prize": "200/50", "model": "队长模式", "rule": "BO3",
             "limit": "5", "fee": "0", "start": "+4d 20:00", "server": "专业服", "contact": "13800000002", "qq": "", "wx": "",
             "accounts": ["yy-dota"]},
            {"id": 35, "user": 1, "game": 2, "type": 0, "isTeam": 0, "prize": "30/0", "model": "单挑", "rule": "BO1",
             "limit": "1", "fee": "0", "start": "-3d 20:00", "server": "艾欧尼亚", "contact": "13800000001",
             "accounts": ["风行者"], "challenger": 2, "creatorWon": true},
            {"id": 36, "user": 2, "game": 5, "type": 0, "isTeam": 0, "prize": "30/0", "model": "单挑", "rule": "BO1",
             "limit": "1", "fee": "0", "start": "-2d 20:00", "server": "微信区", "contact": "13800000002",
             "accounts": ["夜魇"], "challenger": 3, "creatorWon": false},
            {"id": 37, "user": 1, "team": 11, "game": 2, "type": 0, "isTeam": 1, "prize": "100/0", "model": "5v5", "rule": "BO3",
             "limit": "5", "fee": "0", "start": "-5d 20:00", "server": "艾欧尼亚", "contact": "13800000001",
             "accounts": ["fxz001", "xh002"], "challenger": 2, "challengerTeam": 12, "creatorWon": true},
            {"id": 38, "user": 3, "team": 13, "game": 5, "type": 0, "isTeam": 1, "prize": "100/0", "model": "5v5", "rule": "BO1",
             "limit": "5", "fee": "0", "start": "-4d 20:00", "server": "微信区", "contact": "13800000003",
             "accounts": ["th001"], "challenger": 1, "challengerTeam": 15, "creatorWon": false}
          ],
          "matches": [
            {"id": 41, "game": 2, "name": "英雄联盟城市联赛", "enrollType": "2", "type": "2", "area": "广州",
             "rule": "小组赛BO1，淘汰赛BO3", "enrollStart": "-2d 09:00", "enrollEnd": "+5d 18:00", "matchStart": "+7d 14:00",
             "max": "32", "mobile": "02088880001", "qq": "200001", "qqGroup": "300001", "first": "5000元", "second": "2000元", "third": "1000元",
             "enrols": [{"user": 2, "team": "寒冰战队", "realName": "夜魇", "mobile": "13800000002", "gameId": "yy001",
                         "plays": [{"real_name": "阿冰", "game_id": "ab002"}, {"real_name": "小雪", "game_id": "xx003"}]}]},
            {"id": 42, "game": 5, "name": "王者荣耀个人挑战赛", "enrollType": "1", "type": "1", "area": "全国",
             "rule": "单败淘汰", "enrollStart": "-1d 09:00", "enrollEnd": "+3d 18:00", "matchStart": "+4d 20:00",
             "max": "64", "mobile": "01088880003", "qq": "200002", "qqGroup": "300002", "first": "2000竞币", "second": "1000竞币", "third": "500竞币"},
            {"id": 43, "game": 6, "name": "Dota2 冬季杯", "enrollType": "2", "type": "2", "area": "杭州",
             "rule": "双败淘汰", "enrollStart": "-20d 09:00", "enrollEnd": "-10d 18:00", "matchStart": "-5d 14:00",
             "max": "16", "mobile": "05788880005", "qq": "200003", "qqGroup": "300003", "first": "10000元", "second": "5000元", "third": "2000元"},
            {"id": 44, "game": 2, "name": "英雄联盟高校邀请赛", "enrollType": "2", "type": "1", "area": "全国",
             "rule": "BO3", "enrollStart": "+3d 09:00", "enrollEnd": "+10d 18:00", "matchStart": "+14d 14:00",
             "max": "32", "mobile": "02188880002", "qq": "200004", "qqGroup": "300004", "first": "3000元", "second": "1500元", "third": "800元"}
          ],
          "infos": [
            {"id": 51, "title": "城市联赛报名开启", "content": "英雄联盟城市联赛现已开放报名，欢迎各战队踊跃参加。", "name": "赛事组委会", "created": "-1d 10:00"},
            {"id": 52, "title": "擂台玩法上线", "content": "创建擂台，设置奖励，等待挑战者上门。", "name": "竞技联盟", "created": "-3d 12:00"},
            {"id": 53, "title": "冬季杯圆满结束", "content": "Dota2 冬季杯决赛落幕，远古遗迹夺冠。", "name": "赛事组委会", "created": "-5d 18:00"}
          ],
          "channels": [
            {"id": 2, "name": "约战资讯", "parent": 0},
            {"id": 201, "name": "战队约战", "parent": 2},
            {"id": 202, "name": "赛事快讯", "parent": 2}
          ],
          "news": [
            {"id": 61, "channel": 201, "title": "烈焰战队 vs 寒冰战队", "red": 11, "blue": 12, "battle": "+2d 20:00", "place": "星际电竞馆",
             "rules": "BO3", "sponsor": "星际电竞馆", "titleSponsor": "竞技联盟", "first": "1000", "second": "300", "created": "-1d 21:00"},
            {"id": 62, "channel": 201, "title": "王者之师 vs 峡谷之巅", "red": 13, "blue": 15, "battle": "+4d 19:00", "place": "线上",
             "rules": "BO5", "sponsor": "", "titleSponsor": "", "first": "500", "second": "0", "created": "-2d 09:00"},
            {"id": 63, "channel": 202, "title": "城市联赛本周开赛", "battle": "+7d 14:00", "place": "广州",
             "rules": "", "sponsor": "赛事组委会", "titleSponsor": "", "first": "5000", "second": "2000", "created": "-3d 09:00"}
          ],
          "lives": [
            {"id": 71, "game": 2, "name": "英雄联盟城市联赛直播", "online": 1200},
            {"id": 72, "game": 5, "name": "王者荣耀巅峰赛", "online": 3500},
            {"id": 73, "game": 6, "name": "Dota2 冬季杯回放", "online": 450},
            {"id": 74, "game": 2, "name": "高手上分教学", "online": 800}
          ],
          "battles": [
            {"id": 81, "item": 2, "red": 11, "blue": 12, "place": 21, "start": "-6d 20:00", "first": 500, "second": 100,
             "status": 4, "redScore": 2, "blueScore": 1, "rules": "BO3"},
            {"id": 82, "item": 2, "red": 12, "blue": 11, "place": 22, "start": "+6d 20:00", "first": 300, "second": 0,
             "status": 2, "rules": "BO3"}
          ]
        }
        """;

    /** Millis of a relative date: "+3d 20:00", "-2d 09:30". */
    static long when(String rel) {
        String[] p = rel.trim().split(" ");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[0].replace("d", "").replace("+", "")));
        String[] hm = (p.length > 1 ? p[1] : "00:00").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String date(JsonObject o, String k) {
        return Store.fmt(when(o.get(k).getAsString()));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static List<JsonObject> list(JsonObject root, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(k);
        if (a != null) for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    static void load(Store st) {
        JsonObject root = new JsonParser().parse(JSON).getAsJsonObject();
        for (JsonObject c : list(root, "categories")) {
            Store.Category cat = new Store.Category();
            cat.id = i(c, "id");
            cat.name = s(c, "name");
            for (JsonObject g : list(c, "games")) {
                Store.Game game = new Store.Game();
                game.id = i(g, "id");
                game.classId = cat.id;
                game.name = s(g, "name");
                game.hot = i(g, "hot");
                game.description = s(g, "description");
                game.icon = st.url(st.picture(game.name));
                st.games.put(game.id, game);
                cat.games.add(game.id);
            }
            st.categories.add(cat);
        }
        for (JsonObject p : list(root, "provinces")) {
            Store.Province pr = new Store.Province();
            pr.id = i(p, "id");
            pr.name = s(p, "name");
            pr.zip = s(p, "zip");
            st.provinces.add(pr);
            for (JsonObject c : list(p, "cities")) {
                Store.City city = new Store.City();
                city.id = i(c, "id");
                city.parentId = pr.id;
                city.name = s(c, "name");
                city.zip = s(c, "zip");
                st.cities.add(city);
            }
        }
        for (JsonObject u : list(root, "users")) {
            Store.User user = new Store.User();
            user.id = i(u, "id");
            user.phone = s(u, "phone");
            user.password = "abc12345";
            user.name = s(u, "name");
            user.avatar = st.url(st.picture(user.name));
            st.users.put(user.id, user);
            if (i(u, "money") > 0) st.addCoins(user, i(u, "money"), "注册奖励");
        }
        for (JsonObject t : list(root, "teams")) {
            Store.Team team = new Store.Team();
            team.id = i(t, "id");
            team.ownerId = i(t, "owner");
            team.gameId = i(t, "game");
            team.groupType = t.has("groupType") ? i(t, "groupType") : 1;
            team.name = s(t, "name");
            team.provinceId = i(t, "province");
            team.cityId = i(t, "city");
            team.province = st.province(team.provinceId).name;
            team.city = st.city(team.cityId).name;
            team.area = s(t, "area");
            team.leader = s(t, "leader");
            team.trainer = s(t, "trainer");
            team.honor = s(t, "honor");
            team.introduction = s(t, "introduction");
            team.latitude = t.get("lat").getAsDouble();
            team.longitude = t.get("lng").getAsDouble();
            team.profession = t.has("profession") && t.get("profession").getAsBoolean();
            team.international = t.has("international") && t.get("international").getAsBoolean();
            Store.Image logo = st.picture(team.name);
            team.logoId = logo.id;
            team.logo = st.url(logo);
            for (JsonObject m : list(t, "members")) {
                Store.Member member = new Store.Member();
                member.id = st.id();
                member.realName = s(m, "name");
                member.gameId = s(m, "gameId");
                member.isLeader = team.members.isEmpty() ? 1 : 0;
                member.avatar = st.url(st.picture(member.realName));
                team.members.add(member);
            }
            st.teams.put(team.id, team);
        }
        for (JsonObject v : list(root, "venues")) {
            Store.Venue venue = new Store.Venue();
            venue.id = i(v, "id");
            venue.ownerId = i(v, "owner");
            venue.name = s(v, "name");
            venue.provinceId = i(v, "province");
            venue.cityId = i(v, "city");
            venue.province = st.province(venue.provinceId).name;
            venue.city = st.city(venue.cityId).name;
            venue.area = s(v, "area");
            venue.address = s(v, "address");
            venue.responsibleName = s(v, "responsible");
            venue.contactPhone = s(v, "phone");
            venue.hardware = s(v, "hardware");
            venue.star = i(v, "star");
            venue.chargeStand = s(v, "charge");
            venue.regularMatch = s(v, "regular");
            venue.markAction = s(v, "mark");
            venue.readme = s(v, "readme");
            venue.latitude = v.get("lat").getAsDouble();
            venue.longitude = v.get("lng").getAsDouble();
            venue.approved = true;
            Store.Image logo = st.picture(venue.name), license = st.picture(venue.name + "执照");
            venue.logoId = logo.id;
            venue.logo = st.url(logo);
            venue.licenseId = license.id;
            venue.license = st.url(license);
            for (int k = 1; k <= 2; k++) {
                Store.Image pic = st.picture(venue.name + k);
                venue.pics.add(new Object[]{pic.id, st.url(pic)});
            }
            st.venues.put(venue.id, venue);
        }
        for (JsonObject a : list(root, "arenas")) {
            Store.Arena arena = new Store.Arena();
            arena.id = i(a, "id");
            arena.userId = i(a, "user");
            arena.teamId = i(a, "team");
            arena.gameId = i(a, "game");
            arena.type = i(a, "type");
            arena.isTeam = i(a, "isTeam");
            arena.prizeType = "1";
            arena.prize = s(a, "prize");
            arena.model = s(a, "model");
            arena.rule = s(a, "rule");
            arena.numberLimit = s(a, "limit");
            arena.fee = s(a, "fee");
            arena.startTime = date(a, "start");
            arena.serverArea = s(a, "server");
            arena.contact = s(a, "contact");
            arena.qq = s(a, "qq");
            arena.wx = s(a, "wx");
            arena.accounts = strings(a, "accounts");
            arena.firmPic = a.has("firmPic") ? st.url(st.picture("企业宣传" + arena.id)) : null;
            arena.createdAt = Store.fmt(when(a.get("start").getAsString()) - 3 * 24 * 3600 * 1000L);
            arena.state = Store.OPEN;
            if (a.has("challenger")) {
                Store.Challenge c = new Store.Challenge();
                c.id = st.id();
                c.userId = i(a, "challenger");
                c.teamId = i(a, "challengerTeam");
                c.contact = st.users.get(c.userId).phone;
                c.accounts.add(st.users.get(c.userId).name);
                c.finished = true;
                c.creatorWon = a.get("creatorWon").getAsBoolean();
                c.createdAt = arena.createdAt;
                c.finishedAt = Store.fmt(when(a.get("start").getAsString()) + 3600 * 1000L);
                arena.challenges.add(c);
                arena.state = Store.FINISHED;
            }
            st.arenas.put(arena.id, arena);
        }
        for (JsonObject m : list(root, "matches")) {
            Store.Match match = new Store.Match();
            match.id = i(m, "id");
            match.gameId = i(m, "game");
            match.name = s(m, "name");
            match.enrollType = s(m, "enrollType");
            match.matchType = s(m, "type");
            match.matchArea = s(m, "area");
            match.matchRule = s(m, "rule");
            match.introduction = s(m, "rule");
            match.enrollStart = date(m, "enrollStart");
            match.enrollEnd = date(m, "enrollEnd");
            match.matchStart = date(m, "matchStart");
            match.createdAt = Store.fmt(when(m.get("enrollStart").getAsString()) - 24 * 3600 * 1000L);
            match.maxEnroll = s(m, "max");
            match.mobile = s(m, "mobile");
            match.qq = s(m, "qq");
            match.qqGroup = s(m, "qqGroup");
            match.first = s(m, "first");
            match.second = s(m, "second");
            match.third = s(m, "third");
            if (m.has("enrols")) {
                for (JsonObject e : list(m, "enrols")) {
                    Store.Enrol enrol = new Store.Enrol();
                    enrol.userId = i(e, "user");
                    enrol.teamName = s(e, "team");
                    enrol.realName = s(e, "realName");
                    enrol.mobile = s(e, "mobile");
                    enrol.matchGameId = s(e, "gameId");
                    enrol.plays = e.get("plays").toString();
                    match.enrols.add(enrol);
                }
            }
            st.matches.put(match.id, match);
        }
        for (JsonObject o : list(root, "infos")) {
            Store.Info info = new Store.Info();
            info.id = i(o, "id");
            info.title = s(o, "title");
            info.content = s(o, "content");
            info.name = s(o, "name");
            info.avatar = st.url(st.picture(info.name));
            info.createdAt = date(o, "created");
            st.infos.add(info);
        }
        for (JsonObject o : list(root, "channels")) {
            Store.Channel c = new Store.Channel();
            c.id = i(o, "id");
            c.name = s(o, "name");
            c.parentId = i(o, "parent");
            st.channels.add(c);
        }
        for (JsonObject o : list(root, "news")) {
            Store.News n = new Store.News();
            n.id = i(o, "id");
            n.channelId = i(o, "channel");
            n.title = s(o, "title");
            n.battleDateTime = when(s(o, "battle"));
            n.place = s(o, "place");
            n.rules = s(o, "rules");
            n.sponsor = s(o, "sponsor");
            n.titleSponsor = s(o, "titleSponsor");
            n.firstBonus = s(o, "first");
            n.secondBonus = s(o, "second");
            n.createdTime = when(s(o, "created"));
            if (o.has("red")) {
                Store.Team red = st.teams.get(i(o, "red")), blue = st.teams.get(i(o, "blue"));
                n.redGroupId = red.id;
                n.redGroupName = red.name;
                n.redGroupIcoUrl = red.logo;
                n.blueGroupId = blue.id;
                n.blueGroupName = blue.name;
                n.blueGroupIcoUrl = blue.logo;
            }
            st.news.put(n.id, n);
        }
        for (JsonObject o : list(root, "lives")) {
            Store.Live l = new Store.Live();
            l.id = i(o, "id");
            l.itemId = i(o, "game");
            l.name = s(o, "name");
            l.onlineNum = i(o, "online");
            l.iconUrl = st.url(st.picture(l.name));
            l.videoUrl = st.base + "/live/" + l.id + ".m3u8";
            l.createdTime = System.currentTimeMillis() - l.id * 60000L;
            st.lives.add(l);
        }
        for (JsonObject o : list(root, "battles")) {
            Store.Battle b = new Store.Battle();
            b.id = i(o, "id");
            b.itemId = i(o, "item");
            b.redGroupId = i(o, "red");
            b.blueGroupId = i(o, "blue");
            b.placeId = i(o, "place");
            b.startTime = when(s(o, "start"));
            b.firstBonus = o.get("first").getAsDouble();
            b.secondBonus = o.get("second").getAsDouble();
            b.status = i(o, "status");
            b.redScore = i(o, "redScore");
            b.blueScore = i(o, "blueScore");
            b.rules = s(o, "rules");
            b.name = st.gameName(b.itemId) + "挑战赛";
            if (b.status >= Store.B_COMPETITION) b.redDeposit = b.blueDeposit = Store.PAY_PAID;
            if (b.status == Store.B_FINISHED) b.endTime = b.startTime + b.gameTime;
            st.battles.put(b.id, b);
        }
    }
}
