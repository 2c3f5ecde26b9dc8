/*
 * Drives the arena screens end to end under Robolectric, acting on the UI through an ArenaScreens
 * helper and then checking what the backend stored: arena state, accounts, coin balances or the
 * last share URL. Setup arenas are posted straight to the store endpoint with arenaJson. Each gets
 * a unique model name and a future start time, so its list row can be tapped by its text. Tests
 * log in as different seeded phone numbers, so a creator and a challenger act on the same arena in
 * turn. Coin checks read a balance before an action and compare it afterwards, so seeded or
 * earlier balances don't matter.
 */
package com.raldarex.gamecontest.arena;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Arenas from the index, challenged, created (me tab and ranking tab), and the user's own arena lists. */
@RunWith(RobolectricTestRunner.class)
public class ArenaTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own helper.
     */
    private final ArenaScreens s = new ArenaScreens();

    /**
     * Builds a store body for a game 2 arena two days ahead, with prize 20/0 and rule BO1. Model
     * becomes the row title that is tapped as model + "擂台", and fee is the challenge cost in
     * coins. The more argument is spliced in just before the closing brace, so it must start with
     * a comma, e.g. ",\"number_limit\":\"1\"".
     */
    private String arenaJson(String model, String fee, String more) {
        return "{\"game_id\":\"2\",\"start_time\":\"" + ArenaScreens.future(2) + "\",\"challenge_need_money\":\"" + fee
                + "\",\"prize\":\"20/0\",\"model\":\"" + model + "\",\"rule\":\"BO1\",\"contact\":\"13800000001\"" + more + "}";
    }

    @Test
    public void browseArenasFromTheIndex() throws Exception {
        // Each relaunch of MainActivity brings the index entries back, so the next tap starts from
        // the index rather than from the previous list.
        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        s.act("tap 个人擂台", "fruit_name");
        // A row's win-rate request answered with an HTTP error leaves the list as it is.
        s.backend.failNext("/api/user_info_to_id", 500);
        // The 王者荣耀 list opened under the personal entry must show only personal arenas, hence the
        // check that 战队擂台 is absent.
        String list = s.act("tap 王者荣耀", "3v3擂台");
        assertTrue(list, list.contains("ArenaListActivity") && list.contains("个人擂台") && !list.contains("战队擂台"));
        String arena = s.act("tap 3v3擂台", "天辉二号");
        assertTrue(arena, arena.contains("ui.arena.ArenaActivity") && arena.contains("50/0竞币"));
        // Tapping a player on the arena opens the person page, which must name the seeded player
        // 天辉.
        String person = s.act("tap arenaplayer", "场\"");
        assertTrue(person, person.contains("ArenaPersonActivity") && person.contains("\"天辉\""));

        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        s.act("tap 战队擂台", "fruit_name");
        list = s.act("tap Dota2", "队长模式擂台");
        assertTrue(list, list.contains("战队擂台") && !list.contains("个人擂台"));

        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tapped straight from the index, the team arena opens IndexArenaActivity rather than
        // ArenaActivity, and its player opens the team page for 远古遗迹.
        String detail = s.act("tap 队长模式擂台", "yy-dota");
        assertTrue(detail, detail.contains("IndexArenaActivity") && detail.contains("\"远古遗迹\""));
        String team = s.act("tap arenaplayer", "Dota2");
        assertTrue(team, team.contains("ArenaTeamActivity") && team.contains("\"远古遗迹\""));
    }

    @Test
    public void challengeAnArenaPaysItsFee() throws Exception {
        String model = ArenaScreens.unique("单挑");
        // User 13800000001 creates a one-player arena with a 10-coin fee. The challenger's balance
        // is read before any tap, so the charge can be checked exactly.
        int id = s.arena("13800000001", arenaJson(model, "10", ",\"number_limit\":\"1\",\"game_account\":[\"fxz001\"]"));
        int coins = s.backend.coins("13800000002");
        s.login("13800000002");
        s.act("tap " + model + "擂台", "fxz001");
        s.act("tap btn_arena", "play_edit_one");
        s.act("type play_edit_one yy001");
        s.act("tap accept");
        s.act("tap btn_createarena", "btn_p");
        // The first confirm has no contact phone, so a toast asks for it and no coins move, as the
        // next assert shows.
        String noContact = s.act("tap 确定", "toast");
        assertTrue(noContact, noContact.contains("请填写联系方式"));
        assertEquals(coins, s.backend.coins("13800000002"));

        s.act("type contact_phone 13800000002");
        s.act("tap btn_createarena", "btn_p");
        // With the contact filled in, the confirm charges exactly the 10-coin fee. It also moves
        // the arena to playing and stores the typed account as a one-element JSON array.
        String done = s.act("tap 确定", "挑战成功");
        assertTrue(done, done.contains("挑战成功"));
        assertEquals(coins - 10, s.backend.coins("13800000002"));
        JsonObject a = s.backend.arena(id);
        assertEquals("playing", a.get("state").getAsString());
        assertEquals("[\"yy001\"]", a.get("challenge_game_account").toString());
    }

    @Test
    public void challengeNeedsTheClauseAndEnoughCoins() throws Exception {
        String model = ArenaScreens.unique("单挑");
        // A 99999 fee makes the second attempt fail on coins once the clause is accepted.
        int id = s.arena("13800000001", arenaJson(model, "99999", ",\"number_limit\":\"1\",\"game_account\":[\"fxz001\"]"));
        s.login("13800000003");
        s.act("tap " + model + "擂台", "fxz001");
        s.act("tap btn_arena", "play_edit_one");
        s.act("type play_edit_one th-lol");
        s.act("type contact_phone 13800000003");
        s.act("tap btn_createarena", "btn_p");
        // The clause box is still unticked on the first try. Only after tap accept does the coins
        // check come up, and the screen stays on SendArenaChallengeActivity.
        String clause = s.act("tap 确定", "toast");
        assertTrue(clause, clause.contains("您必须同意此条款才能发起挑战"));
        s.act("tap accept");
        s.act("tap btn_createarena", "btn_p");
        String poor = s.act("tap 确定", "toast");
        assertTrue(poor, poor.contains("竞币不足，请先充值") && poor.contains("SendArenaChallengeActivity"));
        // Neither refused attempt changes the arena: it is still open.
        assertEquals("open", s.backend.arena(id).get("state").getAsString());
    }

    @Test
    public void createAPersonalArenaFromTheMeTab() throws Exception {
        // Taken before the form opens, so the same text can be typed into the date dialog and
        // later compared with the stored start_time.
        String start = ArenaScreens.future(3);
        s.login("13800000003");
        s.act("tap me", "me_create_arena");
        s.act("tap me_create_arena", "王者荣耀");
        s.act("tap 王者荣耀", "btn_createarena");
        s.act("tap person_three");
        s.act("tap bo_3");
        s.act("tap game_mode_online");
        s.act("type play_edit_one th001");
        // The phone is still empty, so create is refused with the required-field toast and nothing
        // is posted yet.
        String empty = s.act("tap btn_createarena", "toast");
        assertTrue(empty, empty.contains("联系电话是必填项，请填写"));

        s.act("type contact_phone 13800000003");
        s.act("type pay_edit 5");
        s.act("type currency_edit 30/0");
        // time_laytou opens a date dialog. The text typed into android:edit is confirmed with
        // android:button1, and the chosen start is then expected on screen.
        s.act("tap time_laytou", "button1");
        s.act("type android:edit " + start);
        s.act("tap android:button1", start);
        s.act("tap game_server_laytou", "tv_finish");
        s.act("tap QQ");
        s.act("tap tv_finish", "\"QQ\"");
        String done = s.act("tap btn_createarena", "擂台发布成功");
        assertTrue(done, done.contains("擂台发布成功"));
        JsonObject a = s.backend.newestArena("13800000003");
        assertEquals(start, a.get("start_time").getAsString());
        assertEquals("3", a.get("number_limit").getAsString());
        // The five fields are joined into one string, so a failure shows them all at once: rule
        // BO3 from bo_3, model 线上 from game_mode_online, server QQ, fee 5, and is_team 0 for a
        // personal arena.
        assertEquals("BO3 线上 QQ 5 0", a.get("rule").getAsString() + " " + a.get("model").getAsString() + " "
                + a.get("server_area").getAsString() + " " + a.get("challenge_need_money").getAsString() + " " + a.get("is_team"));
    }

    @Test
    public void createATeamArenaOnceTheTeamIsChecked() throws Exception {
        s.login("13800000003");
        s.act("tap me", "me_create_team_arena");
        s.act("tap me_create_team_arena", "Dota2");
        // This user has no Dota2 team, so choosing Dota2 is refused with a toast and the game
        // choice screen stays open; 王者荣耀 then goes through.
        String noTeam = s.act("tap Dota2", "toast");
        assertTrue(noTeam, noTeam.contains("您还没有Dota2的战队，请先创建战队") && noTeam.contains("TeanGameChoiceActivity"));
        s.act("tap 王者荣耀", "btn_createarena");
        s.act("tap bo_5");
        s.act("tap game_mode_line");
        s.act("tap time_laytou", "button1");
        String start = ArenaScreens.future(4);
        s.act("type android:edit " + start);
        s.act("tap android:button1", start);
        s.act("tap game_server_laytou", "tv_finish");
        // Finishing the server picker without choosing leaves 微信 as the server area.
        s.act("tap tv_finish", "\"微信\"");
        s.act("type currency_edit 100/0");
        s.act("type pay_edit 0");
        s.act("type contact_phone 13800000003");
        s.act("type contact_qq 300003");
        // Phone and QQ are filled in but WeChat is empty, so create is refused.
        String noWx = s.act("tap btn_createarena", "toast");
        assertTrue(noWx, noWx.contains("微信是必填项，请填写"));
        s.act("type wechat_contact tianhui");
        String done = s.act("tap btn_createarena", "擂台发布成功");
        assertTrue(done, done.contains("擂台发布成功"));
        JsonObject a = s.backend.newestArena("13800000003");
        assertEquals(start, a.get("start_time").getAsString());
        // The stored arena is bound to team 13, with 5 players and th001 as its account; no
        // account was typed on this form.
        assertEquals("1 13 5 [\"th001\"]", a.get("is_team") + " " + a.get("team_id") + " " + a.get("number_limit").getAsString()
                + " " + a.get("game_account"));
    }

    @Test
    public void launchChallengesFromTheRankingTab() throws Exception {
        s.login("13800000003");
        s.act("tap rankingList", "rank_name");
        s.act("tap 夜魇", "btn_login");
        s.act("tap btn_login", "英雄联盟");
        s.act("tap 英雄联盟", "btn_createarena");
        s.act("type play_edit_one th-lol");
        s.act("type currency_edit 10/0");
        String start = ArenaScreens.future(5);
        s.act("tap time_laytou", "button1");
        s.act("type android:edit " + start);
        s.act("tap android:button1", start);
        // This game's server picker has two levels: 网通 then 德玛西亚, stored joined as 网通德玛西亚.
        s.act("tap game_server_laytou", "button1");
        s.act("tap 网通");
        s.act("tap 德玛西亚");
        s.act("tap android:button1", "网通德玛西亚");
        String empty = s.act("tap btn_createarena", "toast");
        assertTrue(empty, empty.contains("联系电话是必填项，请填写"));
        s.act("type contact_phone 13800000003");
        String sent = s.act("tap btn_createarena", "挑战已发出");
        assertTrue(sent, sent.contains("挑战已发出"));
        JsonObject a = s.backend.newestArena("13800000003");
        // A challenge sent from the ranking tab names the ranked user, id 2 here, and starts out
        // waiting rather than open.
        assertEquals("2 waiting 网通德玛西亚", a.get("be_challenged_user_id") + " " + a.get("state").getAsString() + " " + a.get("server_area").getAsString());

        s.act("tap 返回", "rank_name");
        s.act("tap 战队排行", "rank_game");
        s.act("tap 峡谷之巅", "btn_login");
        s.act("tap btn_login", "btn_createarena");
        // A separate future call draws new random minutes, so this start normally differs from the
        // personal challenge's start.
        String teamStart = ArenaScreens.future(5);
        s.act("tap time_laytou", "button1");
        s.act("type android:edit " + teamStart);
        s.act("tap android:button1", teamStart);
        s.act("tap game_server_laytou", "tv_finish");
        s.act("tap tv_finish", "\"微信\"");
        s.act("type currency_edit 10/0");
        s.act("type contact_phone 13800000003");
        sent = s.act("tap btn_createarena", "挑战已发出");
        assertTrue(sent, sent.contains("挑战已发出"));
        a = s.backend.newestArena("13800000003");
        // The team challenge names the ranked team 15 against the user's own team 13, and is also
        // waiting.
        assertEquals("15 13 waiting", a.get("be_challenged_team_id") + " " + a.get("team_id") + " " + a.get("state").getAsString());
    }

    @Test
    public void myCreatedArenaRestartsSendsItsResultAndShares() throws Exception {
        // Two plain arenas are made first, so the created list has more rows than fit on screen;
        // the recycled-row check below needs this.
        for (int i = 0; i < 2; i++) s.arena("13800000001", arenaJson(ArenaScreens.unique("单挑"), "10", ",\"number_limit\":\"1\",\"game_account\":[\"fxz001\"]"));
        String model = ArenaScreens.unique("单挑");
        int id = s.arena("13800000001", arenaJson(model, "10", ",\"number_limit\":\"1\",\"game_account\":[\"fxz001\"]"));
        // After expireArena, tapping the row opens a start-time dialog with button1 instead of the
        // detail.
        s.backend.expireArena(id);
        s.login("13800000001");
        s.act("tap me", "me_created_arena");
        s.act("tap me_created_arena", model);
        s.act("tap " + model + "擂台", "button1");
        s.act("type android:edit 2020-01-01 20:00:00");
        // A past start time is refused with a toast, and the list is reopened for a second try.
        String past = s.act("tap android:button1", "toast");
        assertTrue(past, past.contains("开始时间应晚于当前时间"));
        s.act("tap 返回", model);
        s.act("tap " + model + "擂台", "button1");
        String start = ArenaScreens.future(1);
        s.act("type android:edit " + start);
        String reset = s.act("tap android:button1", "擂台开始时间重置成功");
        assertTrue(reset, reset.contains("擂台开始时间重置成功") && reset.contains("MeCreateArenaActivity"));
        // The reset stores the new start and puts the arena back to open.
        assertEquals(start + " open", s.backend.arena(id).get("start_time").getAsString() + " " + s.backend.arena(id).get("state").getAsString());
        // Scrolled to the oldest, the seed's official arena: its row, reused from the plain ones above
        // (the two made first fill the view cache), keeps the 官 badge.
        RecyclerView list = s.device.top().findViewById(R.id.arena);
        // Scrolls far past the end, so the list settles on its last row.
        list.scrollBy(0, 100000);
        String oldest = s.act("show", "\"100/20竞币\"");
        assertTrue(oldest, oldest.contains("type AppCompatTextView \"官\""));

        // 13800000002 challenges through the API, so the creator's screens see an opponent without
        // a second UI session. The creator's balance is read only after this, so only the result's
        // payout is measured.
        s.call("13800000002", "/api/arena/challenge", "{\"arenas_id\":\"" + id + "\",\"contact\":\"13800000002\",\"challenge_game_account\":[\"yy001\"]}");
        int coins = s.backend.coins("13800000001");
        s.act("tap 返回", "me_created_arena");
        s.act("tap me_created_arena", model);
        String info = s.act("tap " + model + "擂台", "夜魇");
        assertTrue(info, info.contains("发送结果"));
        String result = s.act("tap btn_arena", "toast");
        // The creator sends the result: the arena finishes with creator_won true, and the creator
        // gains the 10-coin fee.
        assertTrue(result, result.contains("结果发送成功"));
        JsonObject a = s.backend.arena(id);
        assertTrue(a.toString(), a.get("state").getAsString().equals("finished") && a.get("creator_won").getAsBoolean());
        assertEquals(coins + 10, s.backend.coins("13800000001"));

        String shared = s.act("tap 分享");
        assertTrue(shared, shared.contains("MeCreateArenaInfoActivity"));
        // Sharing from the info screen leaves a share URL ending in /share/arena/ and the arena
        // id.
        assertTrue(s.backend.lastShareUrl(), s.backend.lastShareUrl().endsWith("/share/arena/" + id));
    }

    @Test
    public void challengedTeamArenaFieldsTheTeamAndSendsItsResult() throws Exception {
        String model = ArenaScreens.unique("团战");
        // A team arena with no fee, five players and no game account of its own.
        int id = s.arena("13800000001", arenaJson(model, "0", ",\"number_limit\":\"5\",\"is_team\":1"));
        s.login("13800000002");
        s.act("tap " + model + "擂台", "fxz001");
        // For a team arena the form opens on contact_phone with no account field. Yet the stored
        // challenge account is yy001, the same one typed by this user elsewhere.
        s.act("tap btn_arena", "contact_phone");
        s.act("type contact_phone 13800000002");
        s.act("tap accept");
        s.act("tap btn_createarena", "btn_p");
        String done = s.act("tap 确定", "挑战成功");
        assertTrue(done, done.contains("挑战成功"));
        assertEquals("[\"yy001\"]", s.backend.arena(id).get("challenge_game_account").toString());

        s.act("tap 返回", "content_index");
        s.act("tap me", "me_challenged_arena");
        s.act("tap me_challenged_arena", model);
        s.act("tap " + model + "擂台", "发送结果");
        String result = s.act("tap btn_arena", "toast");
        // From the challenged side the toast reads 结果已提交, not 结果发送成功. The arena finishes with
        // creator_won false.
        assertTrue(result, result.contains("结果已提交"));
        JsonObject a = s.backend.arena(id);
        assertTrue(a.toString(), a.get("state").getAsString().equals("finished") && !a.get("creator_won").getAsBoolean());
    }
}
