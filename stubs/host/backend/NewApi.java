// Stand-in for the app's backend server (Config.SERVER_URL), which can't be had: the newer /api
// endpoints (UserService, BarService, MsgService, MatchService), answered as {code, msg, data} with
// code 200 for success: accounts, SMS codes, coins and orders, teams and players, venues, arenas and
// challenges, rankings, matches and enrolment, information, share links, image uploads.
//
// Arenas: an open arena (no be_challenged_* target) is challenged by anyone but its own side
// (arena/challenge; the fee challenge_need_money is paid in coins), which starts it; a direct
// challenge (a target user or team) waits for the target to accept it (arena/challenge by the
// target, AcceptChallengeActivity) or refuse it (arena/unaccept_challenge). Either side of a started
// one sends the result (arena/finish_challenge): the side that sends it is the winner, and the fee
// paid goes to the winner (the screens' "type" names no result: 1 comes from the arena creator's and
// both direct-challenge screens, 2 from the arena challenger's). A team arena's challenge form hides
// the player rows, so the challenging team's members play. again_challenge reopens an expired, refused or finished arena with a new
// start time. The status numbers each list answers with are the ones its screen reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.ApiError;
import backend.Backend.Ok;
import backend.Backend.Req;
import backend.Backend.Route;
import backend.Store.Arena;
import backend.Store.Challenge;
import backend.Store.Enrol;
import backend.Store.Match;
import backend.Store.Member;
import backend.Store.Team;
import backend.Store.User;
import backend.Store.Venue;

import static backend.Backend.arr;
import static backend.Backend.obj;

/**
 * Answers each /api path from an in-memory Store: register maps every path to a handler that reads
 * the request's fields through Req, checks them, and either throws ApiError with an HTTP-style
 * code and a message or changes the Store and returns an Ok (message plus data) or bare JSON.
 * Arenas move between the states OPEN or WAITING, PLAYING, and FINISHED or REFUSED, and each list
 * handler turns these states into the status numbers its own screen reads. In this file, coins
 * change only through Store.addCoins: registration and daily sign-in add them, an open-arena
 * challenge takes its fee, and refusing or finishing passes that fee back to the challenger or on
 * to the winner.
 */
class NewApi {

    static void register(Map<String, Route> r) {
        r.put("/api/send_sms", NewApi::sendSms);
        r.put("/api/register", NewApi::register);
        r.put("/api/login", NewApi::login);
        r.put("/api/change_pwd", NewApi::changePwd);
        r.put("/api/user", q -> userJson(q.need()));
        r.put("/api/user/info_update", NewApi::infoUpdate);
        r.put("/api/user/money_detail", NewApi::moneyDetail);
        r.put("/api/user/sign", NewApi::sign);
        r.put("/api/user/upload_avatar", NewApi::uploadAvatar);
        r.put("/api/alipay_create_order", NewApi::alipayOrder);
        r.put("/api/wx_create_order", NewApi::wxOrder);
        r.put("/api/get_order_status", NewApi::orderStatus);

        r.put("/api/category/list", NewApi::categories);
        r.put("/api/user_info_to_id", NewApi::userInfoById);
        r.put("/api/personal_rank_list", q -> rankList(q, false));
        r.put("/api/team_rank_list", q -> rankList(q, true));

        r.put("/api/arena/store", NewApi::createArena);
        r.put("/api/arena/challenge", NewApi::challenge);
        r.put("/api/arena/unaccept_challenge", NewApi::refuse);
        r.put("/api/arena/finish_challenge", NewApi::finish);
        r.put("/api/arena/again_challenge", NewApi::again);
        r.put("/api/arena/judge_team_create", NewApi::judgeTeam);
        r.put("/api/index/arena_list", NewApi::arenaList);
        r.put("/api/index/fixed_arena", NewApi::fixedArenas);
        r.put("/api/arena_detail", q -> arenaJson(q.store, arena(q, "id")));
        r.put("/api/arena/user_created", NewApi::userCreated);
        r.put("/api/arena/user_challenge", NewApi::userChallenged);
        r.put("/api/arena/user_created_detail", NewApi::challengers);
        r.put("/api/arena/challenge_detail", q -> {
            q.need();
            return arenaJson(q.store, arena(q, "id"));
        });
        r.put("/api/arena/active_challenge", q -> directList(q, 0));
        r.put("/api/arena/be_challenge", q -> directList(q, 1));
        r.put("/api/arena/unaccept_challenge_list", q -> directList(q, 2));

        r.put("/api/match/create", NewApi::createMatch);
        r.put("/api/match/list", NewApi::matchList);
        r.put("/api/match/enroll", NewApi::enroll);
        r.put("/api/match/match_enroll_info", NewApi::enrollInfo);

        r.put("/api/team_create", NewApi::teamCreate);
        r.put("/api/team_update", NewApi::teamUpdate);
        r.put("/api/team_list", NewApi::teamList);
        r.put("/api/team_detail", q -> teamDetailJson(q.store, team(q, "team_id")));
        r.put("/api/team_member_create", NewApi::memberCreate);
        r.put("/api/team_member_delete", NewApi::memberDelete);
        r.put("/api/upload_img", NewApi::uploadImages);

        r.put("/api/pavilion_reviewed", NewApi::venueRegister);
        r.put("/api/pavilion_update", NewApi::venueUpdate);
        r.put("/api/pavilion_list", NewApi::venueList);

        r.put("/api/share/arena_share", q -> share(q, "arena", arena(q, "arena_id").id));
        r.put("/api/share/challenge_share", q -> share(q, "challenge", arena(q, "arena_id").id));
        r.put("/api/share/match_share", q -> share(q, "match", match(q, "match_id").id));
        r.put("/api/info/list", NewApi::infoList);
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    // ---- accounts ---------------------------------------------------------------------------------

    static Object sendSms(Req q) {
        String phone = q.text("phone");
        if (!isPhone(phone)) throw new ApiError(400, "手机号格式不正确");
        int type = q.i("type", 1);
        User u = q.store.userByPhone(phone);
        if (type == 1 && u != null) throw new ApiError(400, "该手机号已注册");
        if (type == 2 && u == null) throw new ApiError(400, "该手机号未注册");
        q.store.sendSms(phone, type == 2 ? "reset" : "register");
        return new Ok("验证码已发送", null);
    }

    static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) throw new ApiError(400, "密码长度应为6-20位");
    }

    static Object register(Req q) {
        String phone = q.text("phone"), pwd = q.s("password");
        if (!isPhone(phone)) throw new ApiError(400, "手机号格式不正确");
        if (q.store.userByPhone(phone) != null) throw new ApiError(400, "该手机号已注册");
        checkPassword(pwd);
        String err = q.store.useSmsCode(phone, q.text("code"));
        if (err != null) throw new ApiError(400, err);
        User u = q.store.newUser(phone, pwd, "用户" + phone.substring(7));
        q.store.addCoins(u, Store.REGISTER_BONUS, "注册奖励");
        return new Ok("注册成功", obj("id", u.id));
    }

    /** Phone and password, or (WechatTokenParam, same path) a WeChat openid. */
    static Object login(Req q) {
        User u;
        String openid = q.text("openid"), phone = q.text("phone");
        if (phone == null && openid != null) {
            u = null;
            for (User x : q.store.users.values()) if (openid.equals(x.openid)) u = x;
            if (u == null) {
                u = q.store.newUser(null, null, q.text("username") != null ? q.text("username") : "微信用户");
                u.openid = openid;
                if (q.text("avatar") != null) u.avatar = q.text("avatar");
            }
        } else {
            if (phone == null) throw new ApiError(400, "请输入手机号");
            u = q.store.userByPhone(phone);
            if (u == null) throw new ApiError(400, "该手机号未注册");
            if (!u.password.equals(q.s("password"))) throw new ApiError(400, "密码错误");
        }
        if (q.text("device_tokens") != null) u.deviceToken = q.text("device_tokens");
        String token = q.store.issueToken(u);
        long expires = q.store.tokenExpiry.get(token);
        return new Ok("登录成功", obj("token", token, "id", u.id, "expires", expires, "expires_in", Store.TOKEN_LIFE / 1000));
    }

    static Object changePwd(Req q) {
        String phone = q.text("phone"), pwd = q.s("password");
        User u = q.store.userByPhone(phone);
        if (u == null) throw new ApiError(400, "该手机号未注册");
        checkPassword(pwd);
        String err = q.store.useSmsCode(phone, q.text("code"));
        if (err != null) throw new ApiError(400, err);
        u.password = pwd;
        return new Ok("密码重置成功", null);
    }

    static JsonObject userJson(User u) {
        return obj("id", u.id, "name", u.name, "phone", u.phone, "avatar", u.avatar, "money", String.valueOf(u.money),
                "signed_today", Store.now().substring(0, 10).equals(u.signedDay));
    }

    static Object infoUpdate(Req q) {
        User u = q.need();
        String name = q.text("name");
        if (name == null) throw new ApiError(400, "昵称不能为空");
        if (name.length() > 20) throw new ApiError(400, "昵称不能超过20个字");
        u.name = name;
        return new Ok("修改成功", userJson(u));
    }

    static Object moneyDetail(Req q) {
        User u = q.need();
        List<JsonElement> l = new ArrayList<>();
        for (String[] c : u.coins) l.add(0, obj("money", c[0], "remark", c[1], "created_at", c[2]));
        return arr(l);
    }

    static Object sign(Req q) {
        User u = q.need();
        String today = Store.now().substring(0, 10);
        if (today.equals(u.signedDay)) throw new ApiError(400, "今天已经签到过了");
        u.signedDay = today;
        q.store.addCoins(u, Store.SIGN_BONUS, "每日签到");
        return new Ok("签到成功，获得" + Store.SIGN_BONUS + "竞币", obj("money", String.valueOf(u.money)));
    }

    static Object uploadAvatar(Req q) {
        User u = q.need();
        byte[] b = Backend.base64Image(q.s("base"));
        if (b == null) throw new ApiError(400, "图片格式不正确");
        u.avatar = q.store.url(q.store.addImage(b));
        return new Ok("头像上传成功", obj("url", u.avatar));
    }

    // ---- coins orders: billing answers unpaid; only Backend.markOrderPaid pays ------------------------

    static String amount(Req q) {
        String a = q.text("pay_amount");
        try {
            if (a != null && Double.parseDouble(a) > 0 && Double.parseDouble(a) <= 100000) return a;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(400, "充值金额不正确");
    }

    static Object alipayOrder(Req q) {
        User u = q.need();
        Store.Order o = q.store.newOrder(u, "coins", "alipay", amount(q));
        // The sign parameter is the order's token rather than a signature computed over the other
        // parameters with the merchant's key, as a real Alipay app-payment order string carries.
        String s = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.orderNo
                + "&total_amount=" + o.amount + "&subject=竞币充值&notify_url=" + q.store.base + "/api/pay/notify&sign=" + o.token;
        return obj("order_no", o.orderNo, "order_string", s);
    }

    static Object wxOrder(Req q) {
        User u = q.need();
        Store.Order o = q.store.newOrder(u, "coins", "wxpay", amount(q));
        // The sign field is the order's token in upper case, not a WeChat Pay signature computed
        // over appid, partnerid, prepayid, package, noncestr and timestamp with the merchant's
        // key.
        return obj("order_no", o.orderNo, "appid", "wx0000000000000000", "partnerid", "1900000000",
                "prepayid", "wx" + o.token, "noncestr", q.store.randomHex(8),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                "sign", o.token.toUpperCase());
    }

    static Object orderStatus(Req q) {
        User u = q.need();
        Store.Order o = q.store.orders.get(q.text("order_no"));
        if (o == null || o.userId != u.id) throw new ApiError(404, "订单不存在");
        return obj("order_no", o.orderNo, "pay_amount", o.amount, "status", o.paid ? 1 : 0);
    }

    // ---- games, users' and teams' records --------------------------------------------------------------

    static Object categories(Req q) {
        List<JsonElement> l = new ArrayList<>();
        for (Store.Category c : q.store.categories) {
            List<JsonElement> games = new ArrayList<>();
            for (int id : c.games) {
                Store.Game g = q.store.games.get(id);
                games.add(obj("id", g.id, "name", g.name, "icon", g.icon));
            }
            l.add(obj("id", c.id, "name", c.name, "chilred", arr(games)));
        }
        return arr(l);
    }

    static Object userInfoById(Req q) {
        User u = q.store.users.get(q.i("id", -1));
        if (u == null) throw new ApiError(404, "用户不存在");
        int[] rec = q.store.record(false, u.id);
        return obj("id", u.id, "name", u.name, "avatar", u.avatar, "win", rec[0], "lose", rec[1]);
    }

    static Object rankList(Req q, boolean team) {
        List<int[]> rows = new ArrayList<>(); // {id, win, lose}
        if (team) {
            for (Team t : q.store.teams.values()) {
                int[] rec = q.store.record(true, t.id);
                if (rec[0] + rec[1] > 0) rows.add(new int[]{t.id, rec[0], rec[1]});
            }
        } else {
            for (User u : q.store.users.values()) {
                int[] rec = q.store.record(false, u.id);
                if (rec[0] + rec[1] > 0) rows.add(new int[]{u.id, rec[0], rec[1]});
            }
        }
        rows.sort((a, b) -> a[1] != b[1] ? b[1] - a[1] : a[2] != b[2] ? a[2] - b[2] : a[0] - b[0]);
        List<JsonElement> l = new ArrayList<>();
        for (int[] row : rows) {
            if (team) {
                Team t = q.store.teams.get(row[0]);
                l.add(obj("team_id", t.id, "team_name", t.name, "team_logo", obj("id", t.logoId, "url", t.logo),
                        "game_id", t.gameId, "game_name", q.store.gameName(t.gameId), "win", row[1], "lose", row[2]));
            } else {
                User u = q.store.users.get(row[0]);
                l.add(obj("user_id", u.id, "user_name", u.name, "user_avatar", u.avatar, "win", row[1], "lose", row[2]));
            }
        }
        return obj("rank_list", arr(l));
    }

    // ---- arenas and challenges ---------------------------------------------------------------------

    static Arena arena(Req q, String key) {
        Arena a = q.store.arenas.get(q.i(key, -1));
        if (a == null) throw new ApiError(404, "擂台不存在");
        return a;
    }

    static String nameOf(Store s, int userId) {
        User u = s.users.get(userId);
        return u == null ? "" : u.name;
    }

    static String avatarOf(Store s, int userId) {
        User u = s.users.get(userId);
        return u == null ? "" : u.avatar;
    }

    static String teamName(Store s, int teamId) {
        Team t = s.teams.get(teamId);
        return t == null ? "" : t.name;
    }

    static String teamLogo(Store s, int teamId) {
        Team t = s.teams.get(teamId);
        return t == null ? "" : t.logo;
    }

    /** All an arena holds, under the names of ArenaBean, ArenaDetailBean, MeCreateArenaBean ... */
    static JsonObject arenaJson(Store s, Arena a) {
        Challenge c = a.current();
        return obj("id", a.id, "arena_id", a.id, "game_id", a.gameId, "game_name", s.gameName(a.gameId),
                "type", a.type, "is_team", a.isTeam, "status", creatorStatus(s, a),
                "user_id", a.userId, "user_name", nameOf(s, a.userId), "user_avatar", avatarOf(s, a.userId),
                "team_id", a.teamId, "team_name", teamName(s, a.teamId), "team_logo", teamLogo(s, a.teamId),
                "prize_type", a.prizeType, "prize", a.prize, "price", a.prize, "model", a.model, "rule", a.rule,
                "number_limit", a.numberLimit, "challenge_need_money", a.fee, "start_time", a.startTime,
                "server_area", a.serverArea, "contact", a.contact, "qq", a.qq, "wx", a.wx,
                "game_account", arr(a.accounts), "firm_propaganda_pic", a.firmPic,
                "be_challenged_user_id", a.beUserId, "be_challenged_user_name", nameOf(s, a.beUserId),
                "be_challenged_team_id", a.beTeamId, "be_challenged_team_name", teamName(s, a.beTeamId),
                "challenger_id", c == null ? 0 : c.userId, "challenger_name", c == null ? "" : nameOf(s, c.userId),
                "challenge_game_account", c == null ? new JsonArray() : arr(c.accounts),
                "created_at", a.createdAt);
    }

    /** As the creator's list reads it: 0 open, 1 expired (restart), 3 challenged (send the result), 2 over. */
    static int creatorStatus(Store s, Arena a) {
        if (a.state == Store.PLAYING) return 3;
        if (a.state == Store.FINISHED || a.state == Store.REFUSED) return 2;
        return s.expired(a) ? 1 : 0;
    }

    static Object createArena(Req q) {
        User u = q.need();
        Store s = q.store;
        Store.Game g = s.games.get(q.i("game_id", -1));
        if (g == null) throw new ApiError(400, "请选择游戏");
        String start = q.text("start_time");
        if (Store.parse(start) < 0) throw new ApiError(400, "请选择开始时间");
        if (Store.parse(start) <= System.currentTimeMillis()) throw new ApiError(400, "开始时间应晚于当前时间");
        String fee = q.text("challenge_need_money") == null ? "0" : q.text("challenge_need_money");
        if (!fee.matches("\\d{1,6}")) throw new ApiError(400, "挑战费用应为整数");
        Arena a = new Arena();
        a.isTeam = q.i("is_team", 0) == 1 ? 1 : 0;
        a.beUserId = q.i("be_challenged_user_id", 0);
        a.beTeamId = q.i("be_challenged_team_id", 0);
        if (a.beUserId != 0) {
            if (!s.users.containsKey(a.beUserId)) throw new ApiError(404, "被挑战的用户不存在");
            if (a.beUserId == u.id) throw new ApiError(400, "不能向自己发起挑战");
        }
        if (a.beTeamId != 0) {
            if (!s.teams.containsKey(a.beTeamId)) throw new ApiError(404, "被挑战的战队不存在");
            if (s.owns(u, a.beTeamId)) throw new ApiError(400, "不能向自己的战队发起挑战");
            a.isTeam = 1;
        }
        if (a.isTeam == 1) {
            Team t = s.teamFor(u, g.id);
            if (t == null || t.groupType != 1) throw new ApiError(400, "您还没有" + g.name + "的战队，请先创建战队");
            a.teamId = t.id;
        }
        a.id = s.id();
        a.userId = u.id;
        a.gameId = g.id;
        a.prizeType = q.text("prize_type") == null ? "0" : q.text("prize_type");
        a.prize = q.text("prize") == null ? "0" : q.text("prize");
        a.model = q.text("model");
        a.rule = q.text("rule");
        a.numberLimit = q.text("number_limit") == null ? "1" : q.text("number_limit");
        a.fee = fee;
        a.startTime = start;
        a.serverArea = q.text("server_area");
        a.contact = q.text("contact");
        a.qq = q.text("qq");
        a.wx = q.text("wx");
        a.accounts = Backend.strings(q.json().get("game_account"));
        if (a.accounts.isEmpty() && a.teamId != 0) {
            for (Member m : s.teams.get(a.teamId).members) if (m.gameId != null) a.accounts.add(m.gameId);
        }
        a.state = a.direct() ? Store.WAITING : Store.OPEN;
        s.arenas.put(a.id, a);
        return new Ok(a.direct() ? "挑战已发出" : "擂台发布成功", obj("id", a.id));
    }

    static Object challenge(Req q) {
        User u = q.need();
        Store s = q.store;
        Arena a = arena(q, "arenas_id");
        List<String> accounts = Backend.strings(q.json().get("challenge_game_account"));
        String contact = q.text("contact");
        Challenge c = new Challenge();
        if (a.direct()) {
            if (a.beUserId != u.id && !s.owns(u, a.beTeamId)) throw new ApiError(403, "只有被挑战方才能接受该挑战");
            if (a.state != Store.WAITING) throw new ApiError(400, "该挑战已处理");
            if (s.expired(a)) throw new ApiError(400, "该挑战已过期");
            c.teamId = a.beTeamId;
        } else {
            if (s.onCreatorSide(u, a)) throw new ApiError(400, "不能挑战自己的擂台");
            if (a.state == Store.PLAYING) throw new ApiError(400, "该擂台已被挑战");
            if (a.state != Store.OPEN) throw new ApiError(400, "该擂台已结束");
            if (s.expired(a)) throw new ApiError(400, "该擂台已过期");
            if (a.isTeam == 1) {
                Team t = s.teamFor(u, a.gameId);
                if (t == null || t.groupType != 1) throw new ApiError(400, "您还没有" + s.gameName(a.gameId) + "的战队，请先创建战队");
                c.teamId = t.id;
            }
        }
        // A five-player team arena's form hides the player rows: the challenging team's members play.
        if (accounts.isEmpty() && c.teamId != 0 && !a.direct()) {
            for (Member m : s.teams.get(c.teamId).members) if (m.gameId != null) accounts.add(m.gameId);
        }
        if (accounts.isEmpty()) throw new ApiError(400, "请填写参赛选手的游戏账号");
        if (contact == null) throw new ApiError(400, "请填写联系方式");
        int fee = a.direct() ? 0 : Integer.parseInt(a.fee);
        if (u.money < fee) throw new ApiError(400, "竞币不足，请先充值");
        if (fee > 0) s.addCoins(u, -fee, "挑战擂台");
        c.id = s.id();
        c.userId = u.id;
        c.contact = contact;
        c.accounts = accounts;
        c.feePaid = fee;
        a.challenges.add(c);
        a.state = Store.PLAYING;
        return new Ok(a.direct() ? "已接受挑战" : "挑战成功", obj("challenge_id", c.id));
    }

    /** The target refuses a direct challenge; an arena's creator may refuse its current challenger. */
    static Object refuse(Req q) {
        User u = q.need();
        Store s = q.store;
        Arena a = arena(q, "arenas_id");
        if (a.direct()) {
            if (a.beUserId != u.id && !s.owns(u, a.beTeamId)) throw new ApiError(403, "只有被挑战方才能拒绝该挑战");
            if (a.state != Store.WAITING) throw new ApiError(400, "该挑战已处理");
            a.state = Store.REFUSED;
            return new Ok("已拒绝挑战", null);
        }
        if (!s.onCreatorSide(u, a)) throw new ApiError(403, "只有擂主才能拒绝挑战");
        Challenge c = a.current();
        if (a.state != Store.PLAYING || c == null) throw new ApiError(400, "没有可以拒绝的挑战");
        c.refused = true;
        User challenger = s.users.get(c.userId);
        if (c.feePaid > 0 && challenger != null) s.addCoins(challenger, c.feePaid, "挑战被拒绝退还");
        a.state = Store.OPEN;
        return new Ok("已拒绝挑战", null);
    }

    static Object finish(Req q) {
        User u = q.need();
        Store s = q.store;
        Arena a = arena(q, "arena_id");
        Challenge c = a.current();
        if (a.state == Store.FINISHED) throw new ApiError(400, "比赛结果已提交");
        if (a.state != Store.PLAYING || c == null) throw new ApiError(400, "比赛尚未开始，不能提交结果");
        boolean creator = s.onCreatorSide(u, a);
        if (!creator && !s.onChallengerSide(u, a)) throw new ApiError(403, "您不是这场比赛的参赛方");
        c.finished = true;
        c.creatorWon = creator;
        c.finishedAt = Store.now();
        a.state = Store.FINISHED;
        User winner = s.users.get(creator ? a.userId : c.userId);
        if (c.feePaid > 0 && winner != null) s.addCoins(winner, c.feePaid, "擂台获胜奖励");
        return new Ok("结果已提交", obj("winner_id", winner == null ? 0 : winner.id));
    }

    static Object again(Req q) {
        User u = q.need();
        Store s = q.store;
        Arena a = arena(q, "arena_id");
        if (!s.onCreatorSide(u, a)) throw new ApiError(403, "只有擂主才能重新开启擂台");
        boolean over = a.state == Store.FINISHED || a.state == Store.REFUSED || s.expired(a);
        if (!over) throw new ApiError(400, a.state == Store.PLAYING ? "比赛进行中，不能重新开启" : "擂台尚未过期");
        String start = q.text("start_time");
        if (Store.parse(start) < 0) throw new ApiError(400, "开始时间不正确");
        if (Store.parse(start) <= System.currentTimeMillis()) throw new ApiError(400, "开始时间应晚于当前时间");
        a.startTime = start;
        a.state = a.direct() ? Store.WAITING : Store.OPEN;
        return new Ok("擂台已重新开启", arenaJson(s, a));
    }

    static Object judgeTeam(Req q) {
        User u = q.need();
        Store.Game g = q.store.games.get(q.i("game_id", -1));
        if (g == null) throw new ApiError(400, "请选择游戏");
        Team t = q.store.teamFor(u, g.id);
        if (t == null || t.groupType != 1) throw new ApiError(400, "您还没有" + g.name + "的战队，请先创建战队");
        return new Ok("可以创建战队擂台", obj("team_id", t.id));
    }

    static Object arenaList(Req q) {
        String game = q.text("game_id"), isTeam = q.text("is_team"), type = q.text("type");
        List<Arena> l = new ArrayList<>();
        for (Arena a : q.store.arenas.values()) {
            if (a.direct() || a.state != Store.OPEN || q.store.expired(a)) continue;
            if (game != null && !game.equals(String.valueOf(a.gameId))) continue;
            if (isTeam != null && !isTeam.equals(String.valueOf(a.isTeam))) continue;
            if (type != null && !type.equals(String.valueOf(a.type))) continue;
            l.add(a);
        }
        l.sort((x, y) -> Long.compare(Store.parse(x.startTime), Store.parse(y.startTime)));
        List<JsonElement> out = new ArrayList<>();
        for (Arena a : l) out.add(arenaJson(q.store, a));
        return Backend.arr(out);
    }

    static Object fixedArenas(Req q) {
        List<JsonElement> out = new ArrayList<>();
        for (Arena a : q.store.arenas.values()) {
            if (a.type != 0 && a.state == Store.OPEN && !q.store.expired(a)) out.add(arenaJson(q.store, a));
        }
        return arr(out);
    }

    static Object userCreated(Req q) {
        User u = q.need();
        List<JsonElement> out = new ArrayList<>();
        for (Arena a : q.store.arenas.values()) if (a.userId == u.id && !a.direct()) out.add(0, arenaJson(q.store, a));
        return arr(out);
    }

    /** The open arenas the user challenged: 0 under way (send the result), 1 won, 2 lost, 4 refused. */
    static Object userChallenged(Req q) {
        User u = q.need();
        Store s = q.store;
        List<JsonElement> out = new ArrayList<>();
        for (Arena a : s.arenas.values()) {
            if (a.direct()) continue;
            for (Challenge c : a.challenges) {
                if (c.userId != u.id && !(a.isTeam == 1 && s.owns(u, c.teamId))) continue;
                JsonObject o = arenaJson(s, a);
                o.addProperty("challenge_id", c.id);
                o.addProperty("status", c.refused ? 4 : !c.finished ? 0 : c.creatorWon ? 2 : 1);
                out.add(0, o);
            }
        }
        return arr(out);
    }

    /** The challengers of an arena, as ChallengeBean: "0" waiting, "3" under way, "1"/"2" challenger won/lost, "4" refused. */
    static Object challengers(Req q) {
        User u = q.need();
        Store s = q.store;
        Arena a = arena(q, "arena_id");
        if (!s.onCreatorSide(u, a) && !s.onChallengerSide(u, a)) throw new ApiError(403, "无权查看该擂台的挑战者");
        List<JsonElement> out = new ArrayList<>();
        for (Challenge c : a.challenges) {
            String name = c.teamId != 0 ? teamName(s, c.teamId) : nameOf(s, c.userId);
            String status = c.refused ? "4" : !c.finished ? "3" : c.creatorWon ? "2" : "1";
            out.add(obj("challenge_id", c.id, "arena_id", a.id, "win_lose_at", c.finishedAt == null ? "" : c.finishedAt,
                    "match_start_at", a.startTime, "challenge_name", name, "challenge_phone", c.contact,
                    "status", status, "money", String.valueOf(c.feePaid), "challenge_game_account", arr(c.accounts)));
        }
        if (a.direct() && (a.state == Store.WAITING || a.state == Store.REFUSED)) {
            String name = a.beTeamId != 0 ? teamName(s, a.beTeamId) : nameOf(s, a.beUserId);
            out.add(obj("challenge_id", 0, "arena_id", a.id, "win_lose_at", "", "match_start_at", a.startTime,
                    "challenge_name", name, "challenge_phone", "", "status", a.state == Store.WAITING ? "0" : "4",
                    "money", "0", "challenge_game_account", new JsonArray()));
        }
        return arr(out);
    }

    /**
     * Direct challenges: which 0 = sent (MyChallengeActivity: 0 waiting, 3 accepted, 4 refused,
     * 1 won, 2 lost, -1 expired), 1 = received (MyTeamChallengeActivity: 3 waiting, 0 under way,
     * 4 refused, 1 won, 2 lost, -1 expired), 2 = received and still waiting (status 0).
     */
    static Object directList(Req q, int which) {
        User u = q.need();
        Store s = q.store;
        List<JsonElement> out = new ArrayList<>();
        for (Arena a : s.arenas.values()) {
            if (!a.direct()) continue;
            boolean sent = s.onCreatorSide(u, a), received = a.beUserId == u.id || s.owns(u, a.beTeamId);
            if (which == 0 ? !sent : !received) continue;
            Challenge c = a.current();
            int status;
            if (a.state == Store.WAITING) status = s.expired(a) ? -1 : which == 1 ? 3 : 0;
            else if (a.state == Store.PLAYING) status = which == 1 ? 0 : 3;
            else if (a.state == Store.REFUSED) status = 4;
            else status = (c != null && c.creatorWon) == (which == 0) ? 1 : 2;
            if (which == 2 && status != 0) continue;
            JsonObject o = arenaJson(s, a);
            o.addProperty("status", status);
            o.addProperty("be_challenged_user_avatar", avatarOf(s, a.beUserId));
            o.addProperty("team_avatar", teamLogo(s, a.teamId));
            o.addProperty("be_team_avatar", teamLogo(s, a.beTeamId));
            out.add(0, o);
        }
        return arr(out);
    }

    // ---- matches -------------------------------------------------------------------------------------

    static Match match(Req q, String key) {
        Match m = q.store.matches.get(q.i(key, -1));
        if (m == null) throw new ApiError(404, "比赛不存在");
        return m;
    }

    static JsonObject matchJson(Store s, Match m) {
        List<JsonElement> enrolled = new ArrayList<>();
        for (Enrol e : m.enrols) {
            enrolled.add(obj("id", String.valueOf(e.userId), "name", e.realName != null ? e.realName : nameOf(s, e.userId),
                    "avatar", avatarOf(s, e.userId)));
        }
        return obj("id", String.valueOf(m.id), "name", m.name, "game_id", String.valueOf(m.gameId),
                "game_name", s.gameName(m.gameId), "status", Store.matchStatus(m), "match_type", m.matchType,
                "match_rule", m.matchRule, "match_area", m.matchArea, "enroll_type", m.enrollType,
                "created_at", m.createdAt, "enroll_start", m.enrollStart, "enroll_end", m.enrollEnd,
                "match_start", m.matchStart, "max_enroll_num", m.maxEnroll,
                "already_enroll_num", String.valueOf(m.enrols.size()), "mobile", m.mobile, "sponsor_qq", m.qq,
                "sponsor_qq_group", m.qqGroup, "match_introduction", m.introduction,
                "match_reward", obj("first", m.first, "second", m.second, "third", m.third),
                "already_enroll_user", arr(enrolled));
    }

    static Object createMatch(Req q) {
        User u = q.need();
        Store s = q.store;
        String name = q.text("name");
        if (name == null) throw new ApiError(400, "请填写比赛名称");
        Store.Game g = s.games.get(q.i("game_id", -1));
        if (g == null) throw new ApiError(400, "请选择游戏");
        long es = Store.parse(q.text("enroll_start")), ee = Store.parse(q.text("enroll_end")), ms = Store.parse(q.text("match_start"));
        if (es < 0 || ee < 0 || ms < 0) throw new ApiError(400, "请填写报名和比赛时间");
        if (ee < es) throw new ApiError(400, "报名结束时间应在报名开始之后");
        if (ms < ee) throw new ApiError(400, "比赛时间应在报名结束之后");
        String max = q.text("max_enroll_num");
        if (max == null || !max.matches("[1-9]\\d{0,4}")) throw new ApiError(400, "报名人数上限不正确");
        Match m = new Match();
        m.id = s.id();
        m.creatorId = u.id;
        m.gameId = g.id;
        m.name = name;
        m.matchType = "2".equals(q.text("match_type")) ? "2" : "1"; // 1 online, 2 offline
        m.matchArea = q.text("match_area");
        m.enrollType = "2".equals(q.text("enroll_type")) ? "2" : "1"; // 1 personal, 2 team
        m.enrollStart = q.text("enroll_start");
        m.enrollEnd = q.text("enroll_end");
        m.matchStart = q.text("match_start");
        m.maxEnroll = max;
        m.mobile = q.text("mobile");
        m.qq = q.text("sponsor_qq");
        m.qqGroup = q.text("sponsor_qq_group");
        m.introduction = q.text("match_introduction");
        m.matchRule = m.introduction;
        m.first = q.text("first");
        m.second = q.text("second");
        m.third = q.text("third");
        s.matches.put(m.id, m);
        return new Ok("比赛发布成功", obj("id", m.id));
    }

    static Object matchList(Req q) {
        boolean self = "1".equals(q.text("is_self"));
        User u = self ? q.need() : q.user();
        List<JsonElement> out = new ArrayList<>();
        for (Match m : q.store.matches.values()) {
            if (self) {
                boolean mine = m.creatorId == u.id;
                for (Enrol e : m.enrols) mine |= e.userId == u.id;
                if (!mine) continue;
            }
            out.add(0, matchJson(q.store, m));
        }
        return arr(out);
    }

    static Object enroll(Req q) {
        User u = q.need();
        Match m = match(q, "match_id");
        String status = Store.matchStatus(m);
        if ("0".equals(status)) throw new ApiError(400, "报名尚未开始");
        if (!"2".equals(status)) throw new ApiError(400, "报名已结束");
        boolean team = !"1".equals(m.enrollType);
        if (q.text("real_name") == null) throw new ApiError(400, "请填写真实姓名");
        if (!isPhone(q.text("mobile"))) throw new ApiError(400, "请填写正确的手机号");
        if (!team && q.text("match_game_id") == null) throw new ApiError(400, "请填写游戏ID"); // a team gives its players' ids
        if (team && q.text("team_name") == null) throw new ApiError(400, "请填写战队名称");
        for (Enrol e : m.enrols) if (e.userId == u.id) throw new ApiError(400, "您已报名该比赛");
        if (m.enrols.size() >= Integer.parseInt(m.maxEnroll)) throw new ApiError(400, "报名人数已满");
        Enrol e = new Enrol();
        e.userId = u.id;
        e.teamName = q.text("team_name");
        e.realName = q.text("real_name");
        e.mobile = q.text("mobile");
        e.qq = q.text("qq");
        e.matchGameId = q.text("match_game_id");
        JsonArray plays = new JsonArray();
        try {
            JsonElement p = q.text("plays") == null ? null : new JsonParser().parse(q.text("plays"));
            if (p != null && p.isJsonArray()) {
                for (JsonElement x : p.getAsJsonArray()) {
                    JsonObject o = x.isJsonObject() ? x.getAsJsonObject() : new JsonObject();
                    String rn = o.has("real_name") && !o.get("real_name").isJsonNull() ? o.get("real_name").getAsString().trim() : "";
                    String gid = o.has("game_id") && !o.get("game_id").isJsonNull() ? o.get("game_id").getAsString().trim() : "";
                    if (!rn.isEmpty() || !gid.isEmpty()) plays.add(obj("real_name", rn, "game_id", gid));
                }
            }
        } catch (RuntimeException ex) {
            throw new ApiError(400, "队员信息格式不正确");
        }
        if (team && plays.size() == 0) throw new ApiError(400, "请填写队员信息");
        e.plays = plays.toString();
        m.enrols.add(e);
        return new Ok("报名成功", null);
    }

    static Object enrollInfo(Req q) {
        Match m = match(q, "match_id");
        int userId = q.i("user_id", -1);
        for (Enrol e : m.enrols) {
            if (e.userId != userId) continue;
            JsonArray plays = new JsonParser().parse(e.plays).getAsJsonArray();
            if (plays.size() == 0) plays.add(obj("real_name", e.realName, "game_id", e.matchGameId));
            return obj("match_game_id", e.matchGameId, "real_name", e.realName, "mobile", e.mobile, "qq", e.qq,
                    "team_info", obj("team_name", e.teamName != null ? e.teamName : e.realName), "team_play_info", plays);
        }
        throw new ApiError(404, "报名信息不存在");
    }

    // ---- teams ----------------------------------------------------------------------------------------

    static Team team(Req q, String key) {
        Team t = q.store.teams.get(q.i(key, -1));
        if (t == null) throw new ApiError(404, "战队不存在");
        return t;
    }

    static JsonObject teamBrief(Store s, Team t) {
        return obj("id", t.id, "name", t.name, "team_logo", obj("id", t.logoId, "url", t.logo),
                "province", t.province, "city", t.city, "area", t.area, "address", t.address,
                "game_id", t.gameId, "game_name", s.gameName(t.gameId), "leader", t.leader, "trainer", t.trainer,
                "honor", t.honor, "introduction", t.introduction, "owner_id", t.ownerId);
    }

    static JsonObject teamDetailJson(Store s, Team t) {
        JsonObject o = teamBrief(s, t);
        int[] rec = s.record(true, t.id);
        o.addProperty("win", rec[0]);
        o.addProperty("lose", rec[1]);
        List<JsonElement> members = new ArrayList<>();
        for (Member m : t.members) {
            members.add(obj("id", m.id, "real_name", m.realName, "game_id", m.gameId, "contact", m.contact,
                    "avatar", obj("url", m.avatar)));
        }
        o.add("team_member", arr(members));
        return o;
    }

    /** Fills a team from a TeamParam body; only the fields sent are taken. */
    static void fillTeam(Req q, Team t) {
        Store s = q.store;
        if (q.text("introduction") != null) t.introduction = q.text("introduction");
        if (q.text("address") != null) t.address = q.text("address");
        if (q.text("trainer") != null) t.trainer = q.text("trainer");
        if (q.text("honor") != null) t.honor = q.text("honor");
        if (q.text("leader") != null) t.leader = q.text("leader");
        if (q.text("area") != null) t.area = q.text("area");
        if (q.text("province") != null) {
            t.province = q.text("province");
            Store.Province p = s.provinceNamed(t.province);
            t.provinceId = p == null ? null : p.id;
        }
        if (q.text("city") != null) {
            t.city = q.text("city");
            Store.City c = s.cityNamed(t.city);
            t.cityId = c == null ? null : c.id;
        }
        int logo = q.i("team_logo", 0);
        if (logo > 0 && s.images.containsKey(logo)) {
            t.logoId = logo;
            t.logo = s.imageUrl(logo);
        }
    }

    static Object teamCreate(Req q) {
        User u = q.need();
        Store s = q.store;
        String name = q.text("name");
        if (name == null) throw new ApiError(400, "战队名称不能为空");
        Store.Game g = s.games.get(q.i("game_id", -1));
        if (g == null) throw new ApiError(400, "请选择游戏");
        for (Team x : s.teams.values()) {
            if (x.groupType == 1 && x.gameId == g.id && x.name.equals(name)) throw new ApiError(400, "战队名称已存在");
        }
        Team t = new Team();
        t.id = s.id();
        t.ownerId = u.id;
        t.gameId = g.id;
        t.name = name;
        Store.Image logo = s.picture(name);
        t.logoId = logo.id;
        t.logo = s.url(logo);
        fillTeam(q, t);
        s.teams.put(t.id, t);
        return new Ok("战队创建成功", obj("team_id", t.id));
    }

    static Object teamUpdate(Req q) {
        User u = q.need();
        Store s = q.store;
        Team t = team(q, "team_id");
        if (t.ownerId != u.id) throw new ApiError(403, "只有战队的创建者才能修改战队");
        if (q.s("name") != null) {
            String name = q.text("name");
            if (name == null) throw new ApiError(400, "战队名称不能为空");
            for (Team x : s.teams.values()) {
                if (x != t && x.groupType == 1 && x.gameId == t.gameId && x.name.equals(name)) throw new ApiError(400, "战队名称已存在");
            }
            t.name = name;
        }
        if (s.games.containsKey(q.i("game_id", -1))) t.gameId = q.i("game_id", -1);
        fillTeam(q, t);
        return new Ok("战队信息已保存", teamDetailJson(s, t));
    }

    /** is_self=1: the user's teams (TeamListBean); group=province|game|city: all teams in sections (TeamListAllBean). */
    static Object teamList(Req q) {
        Store s = q.store;
        String group = q.text("group");
        List<Team> l = new ArrayList<>();
        if (group == null && q.i("is_self", 0) == 1) {
            l.addAll(s.teamsOf(q.need()));
            l.removeIf(t -> t.groupType != 1);
        } else {
            for (Team t : s.teams.values()) if (t.groupType == 1) l.add(t);
        }
        if (group == null) {
            List<JsonElement> out = new ArrayList<>();
            for (Team t : l) out.add(teamBrief(s, t));
            return arr(out);
        }
        Map<String, List<JsonElement>> sections = new LinkedHashMap<>();
        for (Team t : l) {
            String v = "game".equals(group) ? s.gameName(t.gameId) : "city".equals(group) ? t.city : t.province;
            if (v == null || v.isEmpty()) v = "其他";
            sections.computeIfAbsent(v, k -> new ArrayList<>()).add(teamBrief(s, t));
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonElement>> e : sections.entrySet()) out.add(obj("value", e.getKey(), "childer", arr(e.getValue())));
        return arr(out);
    }

    static Object memberCreate(Req q) {
        User u = q.need();
        Store s = q.store;
        Team t = team(q, "team_id");
        if (t.ownerId != u.id) throw new ApiError(403, "只有战队的创建者才能添加队员");
        String name = q.text("real_name");
        if (name == null) throw new ApiError(400, "队员姓名不能为空");
        Member m = new Member();
        m.id = s.id();
        m.realName = name;
        m.gameId = q.text("game_id");
        m.contact = q.text("contact");
        int avatar = q.i("avatar", 0);
        m.avatar = s.images.containsKey(avatar) ? s.imageUrl(avatar) : "";
        t.members.add(m);
        return new Ok("队员添加成功", obj("id", m.id));
    }

    static Object memberDelete(Req q) {
        User u = q.need();
        int id = q.i("id", -1);
        for (Team t : q.store.teams.values()) {
            for (Member m : t.members) {
                if (m.id != id) continue;
                if (t.ownerId != u.id) throw new ApiError(403, "只有战队的创建者才能删除队员");
                t.members.remove(m);
                return new Ok("队员已删除", teamDetailJson(q.store, t));
            }
        }
        throw new ApiError(404, "队员不存在");
    }

    /** {images: "base64"} or {images: ["base64", ...]}: each kept and served back under /files/. */
    static Object uploadImages(Req q) {
        q.need();
        JsonElement e = q.json().get("images");
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.isJsonNull() ? null : x.getAsString());
        else if (e != null && !e.isJsonNull()) list.add(e.getAsString());
        else throw new ApiError(400, "请选择图片");
        List<JsonElement> out = new ArrayList<>();
        for (String b64 : list) {
            byte[] b = Backend.base64Image(b64);
            if (b == null) throw new ApiError(400, "图片格式不正确");
            Store.Image im = q.store.addImage(b);
            out.add(obj("id", im.id, "url", q.store.url(im)));
        }
        return new Ok("上传成功", arr(out));
    }

    // ---- venues ---------------------------------------------------------------------------------------

    static JsonObject venueJson(Store s, Venue v) {
        List<JsonElement> pics = new ArrayList<>();
        for (Object[] p : v.pics) pics.add(obj("id", p[0], "url", p[1]));
        return obj("id", v.id, "name", v.name, "status", s.venueStatus(v), "province", v.province, "city", v.city,
                "area", v.area, "address", v.address, "responsible_name", v.responsibleName,
                "contact_phone", v.contactPhone, "hardware", v.hardware, "mark_action", v.markAction,
                "regular_match", v.regularMatch, "charge_stand", v.chargeStand, "readme", v.readme,
                "star_level", String.valueOf(v.star), "pavilion_logo", obj("id", v.logoId, "url", v.logo),
                "business_license", obj("id", v.licenseId, "url", v.license), "scene_pic", arr(pics));
    }

    /** Fills a venue from a VenueParam body; only the fields sent are taken (an optional field sent empty is cleared). */
    static void fillVenue(Req q, Venue v) {
        Store s = q.store;
        if (q.text("name") != null) v.name = q.text("name");
        if (q.s("province") != null) {
            v.province = q.s("province").trim();
            Store.Province p = s.provinceNamed(v.province);
            v.provinceId = p == null ? null : p.id;
        }
        if (q.s("city") != null) {
            v.city = q.s("city").trim();
            Store.City c = s.cityNamed(v.city);
            v.cityId = c == null ? null : c.id;
        }
        if (q.s("area") != null) v.area = q.s("area").trim();
        if (q.text("address") != null) v.address = q.text("address");
        if (q.text("responsible_name") != null) v.responsibleName = q.text("responsible_name");
        if (q.text("contact_phone") != null) v.contactPhone = q.text("contact_phone");
        if (q.s("hardware") != null) v.hardware = q.s("hardware").trim();
        if (q.s("mark_action") != null) v.markAction = q.s("mark_action").trim();
        if (q.s("regular_match") != null) v.regularMatch = q.s("regular_match").trim();
        if (q.s("charge_stand") != null) v.chargeStand = q.s("charge_stand").trim();
        if (q.s("readme") != null) v.readme = q.s("readme").trim();
        int logo = q.i("pavilion_logo", 0), license = q.i("business_license", 0);
        if (s.images.containsKey(logo)) {
            v.logoId = logo;
            v.logo = s.imageUrl(logo);
        }
        if (s.images.containsKey(license)) {
            v.licenseId = license;
            v.license = s.imageUrl(license);
        }
        if (q.s("scene_pic") != null) setPics(s, v, q.s("scene_pic"));
    }

    /** scene_pic: a JSON list of {id, url} (or of ids), or ids separated by commas. */
    static void setPics(Store s, Venue v, String scene) {
        List<Integer> ids = new ArrayList<>();
        String t = scene.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(t).getAsJsonArray()) {
                if (e.isJsonObject() && e.getAsJsonObject().has("id")) ids.add(e.getAsJsonObject().get("id").getAsInt());
                else if (e.isJsonPrimitive()) ids.add(e.getAsInt());
            }
        } else {
            for (String p : t.split(",")) if (p.trim().matches("\\d+")) ids.add(Integer.parseInt(p.trim()));
        }
        v.pics.clear();
        for (int id : ids) if (s.images.containsKey(id) && v.pics.size() < 5) v.pics.add(new Object[]{id, s.imageUrl(id)});
    }

    static Object venueRegister(Req q) {
        User u = q.need();
        Store s = q.store;
        if (q.text("name") == null) throw new ApiError(400, "场馆名称不能为空");
        if (!s.images.containsKey(q.i("pavilion_logo", 0))) throw new ApiError(400, "场馆logo必须上传");
        if (q.text("responsible_name") == null) throw new ApiError(400, "负责人姓名不能为空");
        if (q.text("contact_phone") == null) throw new ApiError(400, "场馆电话不能为空");
        if (q.text("address") == null) throw new ApiError(400, "场馆详细地址不能为空");
        Venue v = new Venue();
        v.id = s.id();
        v.ownerId = u.id;
        fillVenue(q, v);
        s.venues.put(v.id, v);
        return new Ok("提交成功，请等待审核", obj("pavilion_id", v.id));
    }

    static Object venueUpdate(Req q) {
        User u = q.need();
        Venue v = q.store.venues.get(q.i("pavilion_id", -1));
        if (v == null) throw new ApiError(404, "场馆不存在");
        if (v.ownerId != u.id) throw new ApiError(403, "只有场馆的创建者才能修改场馆");
        if (q.s("name") != null && q.text("name") == null) throw new ApiError(400, "场馆名称不能为空");
        fillVenue(q, v);
        return new Ok("场馆信息已更新", venueJson(q.store, v));
    }

    /** is_self=1: the user's venues with their review status; group=province|star_level: approved venues in sections. */
    static Object venueList(Req q) {
        Store s = q.store;
        String group = q.text("group");
        List<Venue> l = new ArrayList<>();
        if (group == null && q.i("is_self", 0) == 1) {
            User u = q.need();
            for (Venue v : s.venues.values()) if (v.ownerId == u.id) l.add(v);
        } else {
            for (Venue v : s.venues.values()) if ("1".equals(s.venueStatus(v))) l.add(v);
        }
        if (group == null) {
            List<JsonElement> out = new ArrayList<>();
            for (Venue v : l) out.add(venueJson(s, v));
            return arr(out);
        }
        boolean byStar = group.startsWith("star");
        if (byStar) l.sort((a, b) -> Double.compare(b.star, a.star));
        Map<String, List<JsonElement>> sections = new LinkedHashMap<>();
        for (Venue v : l) {
            String key = byStar ? String.valueOf(v.star) : v.province == null || v.province.isEmpty() ? "其他" : v.province;
            sections.computeIfAbsent(key, k -> new ArrayList<>()).add(venueJson(s, v));
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonElement>> e : sections.entrySet()) out.add(obj("value", e.getKey(), "childer", arr(e.getValue())));
        return arr(out);
    }

    // ---- shares and information -----------------------------------------------------------------------

    static Object share(Req q, String kind, int id) {
        Store s = q.store;
        String title, content;
        if ("match".equals(kind)) {
            Match m = s.matches.get(id);
            title = m.name;
            content = s.gameName(m.gameId) + "比赛，" + m.enrollStart + " 开始报名，快来参加吧";
        } else {
            Arena a = s.arenas.get(id);
            String side = a.teamId != 0 ? teamName(s, a.teamId) : nameOf(s, a.userId);
            title = ("challenge".equals(kind) ? "约战：" : "擂台：") + s.gameName(a.gameId) + (a.model == null ? "" : " " + a.model);
            content = side + " 等你来战，开始时间 " + a.startTime;
        }
        s.lastShare = s.base + "/share/" + kind + "/" + id;
        return obj("url", s.lastShare, "title", title, "content", content);
    }

    static Object infoList(Req q) {
        List<JsonElement> out = new ArrayList<>();
        for (Store.Info i : q.store.infos) {
            out.add(obj("id", i.id, "title", i.title, "content", i.content, "name", i.name, "avatar", i.avatar,
                    "url", q.store.base + "/info/" + i.id + ".html", "created_at", i.createdAt));
        }
        return arr(out);
    }
}
