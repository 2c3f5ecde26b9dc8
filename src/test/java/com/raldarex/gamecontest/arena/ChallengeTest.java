/*
 * Tests direct challenges from both ends, and the rank lists that finished challenges change.
 * challenge() posts a challenge from one phone to a user id. Its list row is later tapped by its
 * start-time text, so each challenge gets its own future() time with random minutes. Received
 * challenges are refused or accepted in the me tab, and the accepting side sends the result. A
 * sent challenge is answered through s.call and finished by its creator. The last test reads win
 * counts off both rank lists before and after finishing arenas through the API.
 */
package com.raldarex.gamecontest.arena;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.raldarex.gamecontest.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Direct challenges received and sent (me tab), and the rank lists that finished challenges move. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    private final ArenaScreens s = new ArenaScreens();

    /** A direct challenge from one user to another (setup, as the ranking tab's form sends it). */
    private int challenge(String from, String to, String start) throws Exception {
        // be_challenged_user_id is written unquoted, so to must be a numeric user id such as "2".
        // No challenge_need_money field is sent.
        return s.arena(from, "{\"game_id\":\"2\",\"start_time\":\"" + start + "\",\"prize\":\"10/0\",\"model\":\"线上\",\"rule\":\"BO1\","
                + "\"number_limit\":\"1\",\"contact\":\"" + from + "\",\"be_challenged_user_id\":" + to + ",\"game_account\":[\"a1\"]}");
    }

    @Test
    public void receivedChallengesAreRefusedOrAcceptedAndFinished() throws Exception {
        String start = ArenaScreens.future(6), other = ArenaScreens.future(6);
        int id = challenge("13800000001", "2", start);
        int refused = challenge("13800000001", "2", other);
        s.login("13800000002");
        s.act("tap me", "me_unaccepted_challenge");
        s.act("tap me_unaccepted_challenge", other);
        s.act("tap " + other, "等待接受");
        // The second challenge is refused first; its stored state is checked as refused at the
        // end.
        String no = s.act("tap refuse", "toast");
        assertTrue(no, no.contains("拒绝挑战成功"));

        s.act("tap 返回", "me_unaccepted_challenge");
        s.act("tap me_unaccepted_challenge", start);
        s.act("tap " + start, "等待接受");
        s.act("tap accept", "play_edit_four");
        s.act("tap btn_createarena", "btn_p");
        // Accepting opens a form with play_edit_four. Confirming with it empty gives 挑战失败, and the
        // account and phone are then filled in.
        String empty = s.act("tap 确定", "toast");
        assertTrue(empty, empty.contains("挑战失败"));
        s.act("type play_edit_four yy001");
        s.act("type contact_phone 13800000002");
        s.act("tap btn_createarena", "btn_p");
        String yes = s.act("tap 确定", "挑战成功");
        assertTrue(yes, yes.contains("挑战成功"));

        s.act("tap 返回", "me_accepted_challenge");
        s.act("tap me_accepted_challenge", start);
        // The accepted challenge, now 进行中, opens MyTeamChallengeInfoActivity with a result button.
        // Sending from the challenged side finishes it with creator_won false.
        String info = s.act("tap " + start, "进行中");
        assertTrue(info, info.contains("MyTeamChallengeInfoActivity") && info.contains("发送结果"));
        String result = s.act("tap btn_arena", "toast");
        assertTrue(result, result.contains("结果发送成功"));
        assertEquals("refused", s.backend.arena(refused).get("state").getAsString());
        JsonObject a = s.backend.arena(id);
        assertTrue(a.toString(), a.get("state").getAsString().equals("finished") && !a.get("creator_won").getAsBoolean());
    }

    @Test
    public void aSentChallengeIsFinishedOnceAndShared() throws Exception {
        String start = ArenaScreens.future(7);
        int id = challenge("13800000001", "3", start);
        // 13800000003 answers through the API, so the creator's list shows the challenge as 已接受
        // with 天辉 as the opponent.
        s.call("13800000003", "/api/arena/challenge", "{\"arenas_id\":\"" + id + "\",\"contact\":\"13800000003\",\"challenge_game_account\":[\"th-lol\"]}");
        s.login("13800000001");
        s.act("tap me", "me_challenge");
        s.act("tap me_challenge", start);
        String info = s.act("tap " + start, "已接受");
        assertTrue(info, info.contains("MyChallengeInfoActivity") && info.contains("发送结果") && info.contains("\"天辉\""));
        String result = s.act("tap btn_arena", "toast");
        assertTrue(result, result.contains("结果发送成功"));
        JsonObject a = s.backend.arena(id);
        assertTrue(a.toString(), a.get("state").getAsString().equals("finished") && a.get("creator_won").getAsBoolean());
        // A second send is refused with the already-submitted toast, so a result can be recorded
        // only once.
        String again = s.act("tap btn_arena", "toast");
        assertTrue(again, again.contains("结果发送失败,比赛结果已提交"));

        String shared = s.act("tap 分享");
        assertTrue(shared, shared.contains("MyChallengeInfoActivity"));
        assertTrue(s.backend.lastShareUrl(), s.backend.lastShareUrl().endsWith("/share/challenge/" + id));
    }

    /**
     * Finds the rank row whose rank_name text is name and reads the first "胜 N" after it in the
     * screen dump. For example, a row for 天辉 followed by "胜 7" gives 7. The && stops find from
     * running with index -1 when the row is missing.
     */
    private int wins(String screen, String name) {
        Matcher m = Pattern.compile("\"胜 (\\d+)\"").matcher(screen);
        assertTrue(screen, screen.contains("rank_name AppCompatTextView \"" + name + "\"")
                && m.find(screen.indexOf("rank_name AppCompatTextView \"" + name + "\"")));
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void finishedChallengesMoveTheRankLists() throws Exception {
        // A shared body for game 5 arenas without its closing brace; each use appends its last
        // field and the brace.
        String arena = "{\"game_id\":\"5\",\"start_time\":\"" + ArenaScreens.future(2) + "\",\"challenge_need_money\":\"0\",\"prize\":\"0/0\","
                + "\"model\":\"5v5\",\"rule\":\"BO1\",\"contact\":\"13800000003\",\"number_limit\":\"5\"";
        int person = s.arena("13800000003", arena + ",\"game_account\":[\"th001\"]}");
        int team = s.arena("13800000003", arena + ",\"is_team\":1}");
        // Other users challenge both arenas through the API, so each has an opponent before it is
        // finished.
        s.call("13800000002", "/api/arena/challenge", "{\"arenas_id\":\"" + person + "\",\"contact\":\"2\",\"challenge_game_account\":[\"yy\"]}");
        s.call("13800000001", "/api/arena/challenge", "{\"arenas_id\":\"" + team + "\",\"contact\":\"1\",\"challenge_game_account\":[\"fxz\"]}");

        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The baselines are read before finishing, so the +1 checks hold whatever wins the seed or
        // earlier tests left.
        int personWins = wins(s.act("tap rankingList", "\"天辉\""), "天辉");
        int teamWins = wins(s.act("tap 战队排行", "\"王者之师\""), "王者之师");

        // With type "1", each finish adds one win to the creator's rows, 天辉 and 王者之师, as the
        // asserts below show.
        s.call("13800000003", "/api/arena/finish_challenge", "{\"arena_id\":\"" + person + "\",\"type\":\"1\"}");
        s.call("13800000003", "/api/arena/finish_challenge", "{\"arena_id\":\"" + team + "\",\"type\":\"1\"}");
        // The relaunch makes both rank lists load again after the finishes.
        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(personWins + 1, wins(s.act("tap rankingList", "\"天辉\""), "天辉"));
        assertEquals(teamWins + 1, wins(s.act("tap 战队排行", "\"王者之师\""), "王者之师"));
    }
}
