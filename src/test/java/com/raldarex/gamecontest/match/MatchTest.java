/*
 * Creates matches by API as user 13800000004, then drives the match screens as other users. It
 * covers the details page and share, a team signup that later shows under my matches and in the
 * players list, and the individual signup form's checks. Each match gets a name made unique with
 * nanoTime, so the list can be tapped by name. Login goes through the API and is stored in
 * UserManager, not through screens. act retries commands and waits for expected text across show
 * steps.
 */
package com.raldarex.gamecontest.match;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.information.MatchActivity;
import com.raldarex.gamecontest.ui.user.me.MyMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Matches: the list, a match's details, steps and share, signing up, the players and my matches. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    private final Device device = new Device();
    private final Backend backend = Device.backend();

    @Test
    public void matchFromCompetitionTabShowsStepsAndShares() throws Exception {
        // nanoTime modulo 100000 keeps up to five digits, to keep repeated runs' names apart.
        String name = "分享杯" + System.nanoTime() % 100000;
        // Enrolment type 1 opened a day ago, so the signup button is enabled.
        int id = createMatch(name, "1", -1);
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        act("tap hero", name);
        String match = act("tap " + name, "赛事详情");
        assertEquals(MatchActivity.class, device.top().getClass());
        assertTrue(match, match.contains("currency_text AppCompatTextView \"王者荣耀\"") && match.contains("bo_5 AppCompatTextView \"单循环\""));
        // Filled circles mark steps already reached and hollow ones steps still ahead. Publish and
        // enrolment start are past and enrolment end and match start are not, as startDays -1 sets
        // them.
        assertTrue(match, match.contains("●\\n发布") && match.contains("●\\n报名开始") && match.contains("○\\n报名截止") && match.contains("○\\n比赛开始"));
        assertTrue(match, match.contains("btn_createarena AppCompatButton \"立即参赛\"") && !match.contains("[disabled]"));

        act("tap 分享", "赛事详情");
        // The share goes to the backend's share URL for this match id, and the app stays on the
        // match page afterwards.
        assertTrue(backend.lastShareUrl(), backend.lastShareUrl().endsWith("/share/match/" + id));
        assertEquals(MatchActivity.class, device.top().getClass());
    }

    @Test
    public void teamSignupShowsInPlayersAndMyMatches() throws Exception {
        String name = "战队杯" + System.nanoTime() % 100000;
        // Enrolment type 2 gives the team form whose member fields are filled below.
        createMatch(name, "2", -1);
        // The token is stored before launch, so the app starts as this user.
        signIn("13800000003");
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        act("tap hero", name);
        act("tap " + name, "赛事详情");
        act("tap btn_createarena", "赛事报名");
        act("type real_name 李四");
        act("type contact_phone 雷霆队");
        act("type wechat_contact 13911112222");
        // Signup is refused until a member's ID and name are filled in.
        assertTrue(act("tap btn_createarena", "toast").contains("请填写队员信息"));
        act("type play_edit_one ld001");
        act("type play_edit_onename 队员甲");
        String done = act("tap btn_createarena", "报名成功");
        assertTrue(done, done.contains("报名成功"));
        assertEquals(MatchActivity.class, device.top().getClass());

        // My matches is launched directly rather than reached through tabs.
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MyMatchActivity.class));
        act("show", name);
        String mine = act("tap " + name, "赛事详情");
        // On a match the user has joined, the signup button is gone and the player count is 1.
        assertFalse(mine, mine.contains("btn_createarena"));
        assertTrue(mine, mine.contains("match_list_people AppCompatTextView \"1\""));
        act("tap match_list", "参赛选手");
        String info = act("tap 李四", "雷霆队");
        assertTrue(info, info.contains("队员甲") && info.contains("ld001"));
    }

    @Test
    public void signupRules() throws Exception {
        String name = "个人杯" + System.nanoTime() % 100000;
        int id = createMatch(name, "1", -1);
        // The signup screen is opened directly, with the match id as a string and enrolment type
        // 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.raldarex.gamecontest.ui.information.MatchSignupActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("enroll_type", "1");
        device.launch(intent);
        act("type real_name 王五");
        act("type play_edit wz007");
        // The checks come in order: login first, then a valid phone, then a game ID.
        assertTrue(act("tap btn_createarena", "toast").contains("请先登录"));

        signIn("13800000002");
        assertTrue(act("tap btn_createarena", "toast").contains("请填写正确的手机号"));
        act("type wechat_contact 13922223333");
        // Typing only a space leaves the game ID blank, which the form rejects.
        act("type play_edit  ");
        assertTrue(act("tap btn_createarena", "toast").contains("请填写游戏ID"));
        act("type play_edit wz007");
        assertTrue(act("tap btn_createarena", "toast").contains("报名成功"));

        // The same intent is launched again, and a second signup by the same user for the same
        // match is refused.
        device.launch(intent);
        act("type real_name 王五");
        act("type play_edit wz007");
        act("type wechat_contact 13922223333");
        assertTrue(act("tap btn_createarena", "toast").contains("您已报名该比赛"));

        String before = "未开始杯" + System.nanoTime() % 100000;
        // Enrolment opens in two days, so the button shows but is disabled.
        createMatch(before, "1", 2);
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        act("tap hero", before);
        String closed = act("tap " + before, "赛事详情");
        assertTrue(closed, closed.contains("btn_createarena AppCompatButton \"立即参赛\" [disabled]"));
    }

    /** Runs a command (again while its view is not shown yet), then shows until the screen has the text. */
    private String act(String cmd, String expect) throws Exception {
        String s = device.act(cmd);
        for (int i = 0; i < 20 && s.startsWith("error:"); i++) s = device.act(cmd);
        for (int i = 0; i < 20 && !s.contains(expect); i++) s = device.act("show");
        return s;
    }

    /**
     * Runs a command without waiting for any text.
     */
    private String act(String cmd) throws Exception {
        return act(cmd, "");
    }

    /**
     * Logs in through the API with the seed users' shared password and saves the token, user id
     * and expiry in UserManager.
     */
    private void signIn(String phone) throws Exception {
        JsonObject d = call(null, "/api/login", "{\"phone\":\"" + phone + "\",\"password\":\"abc12345\"}").getAsJsonObject("data");
        UserManager.getInstance().saveToken(d.get("token").getAsString(), d.get("id").getAsInt(), d.get("expires").getAsLong());
    }

    /** A match by the fourth seed user, enrolment opening startDays from now (negative: already open). */
    private int createMatch(String name, String enrollType, int startDays) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 86400000L, now = System.currentTimeMillis();
        JsonObject m = call("13800000004", "/api/match/create", "{\"name\":\"" + name + "\",\"game_id\":5,\"match_type\":\"1\","
                + "\"enroll_type\":\"" + enrollType + "\",\"enroll_start\":\"" + f.format(new Date(now + startDays * day))
                + "\",\"enroll_end\":\"" + f.format(new Date(now + (startDays + 5) * day)) + "\",\"match_start\":\""
                + f.format(new Date(now + (startDays + 7) * day)) + "\",\"max_enroll_num\":\"16\",\"mobile\":\"13800000004\","
                + "\"match_introduction\":\"单循环\",\"first\":\"500\",\"second\":\"200\",\"third\":\"100\"}");
        return m.getAsJsonObject("data").get("id").getAsInt();
    }

    /**
     * Posts JSON to the backend and parses the reply as an object. With a phone, it first logs in
     * through a nested call with no phone and sends that token as a Bearer header, so each
     * authenticated call logs in afresh. A reply with an HTTP error status makes getInputStream
     * throw, which fails the test.
     */
    private JsonObject call(String phone, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        if (phone != null) {
            JsonObject d = call(null, "/api/login", "{\"phone\":\"" + phone + "\",\"password\":\"abc12345\"}").getAsJsonObject("data");
            c.setRequestProperty("Authorization", "Bearer " + d.get("token").getAsString());
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
