/*
 * Walks user 13800000001 through the competition center's lists and checks that a user with no
 * team is stopped before choosing a game. The record test creates its own battle by API with a
 * random sponsor name and finishes it. Only then does it log in to look the result up.
 */
package com.raldarex.gamecontest.competition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The competition center (CompetitionActivity), its battle lists, and the record search. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionCenterTest {
    private final BattleScreens s = new BattleScreens();

    @Test
    public void showsNextBattleChallengeableGamesAndAcceptedBattles() throws Exception {
        s.login("13800000001");
        String center = s.act("tap entry_my_competition", "eventMsg");
        // Newlines in the screen text appear as a backslash followed by n, hence the doubled
        // backslash.
        assertTrue(center, center.contains("英雄您的战队烈焰战队最近与寒冰战队战队\\n在英雄联盟有约战"));
        String games = s.act("tap fqtz", "王者荣耀");
        assertTrue(games, games.contains("name AppCompatTextView \"英雄联盟\""));
        s.act("tap btn_close", "fqtz");
        games = s.act("tap fqtz", "王者荣耀");
        String lol = "name AppCompatTextView \"英雄联盟\"";
        // Closing the game list and opening it again must not add the games a second time. The
        // first and last index of 英雄联盟 are equal only if it appears once.
        assertEquals(games, games.indexOf(lol), games.lastIndexOf(lol));

        String accepted = s.act("tap yjtz", "来自寒冰战队的挑战");
        assertTrue(accepted, accepted.contains("AcceptedCompetitionActivity") && accepted.contains("已接受"));
        assertTrue(accepted, accepted.contains("\"20时00分\""));
        // Accepted and not yet paid: TeamHelper routes to the cover, which pays to accept.
        String cover = s.act("tap 来自寒冰战队的挑战", "接受挑战");
        assertTrue(cover, cover.contains("ChallengeCoverActivity") && cover.contains("title AppCompatTextView \"英雄联盟挑战赛\""));
        String popup = s.act("tap pay", "popup");
        assertTrue(popup, popup.contains("支付保证金300.0元") && popup.contains("微信支付"));
    }

    @Test
    public void recordSearchOpensAFinishedBattlesResult() throws Exception {
        String sponsor = "战绩" + BattleScreens.bonus();
        int id = s.challengeTianhui("13800000002", sponsor, BattleScreens.bonus(), "2026-01-05 19:30");
        // The battle ends 1:3 after 135 minutes, which the result screen shows as 2小时 15分钟 (2 × 60
        // + 15).
        s.backend.finishBattle(id, 1, 3, 135);
        s.login("13800000002");
        s.act("tap entry_my_competition", "cjcx");
        s.act("tap cjcx", "英雄联盟");
        s.act("tap 英雄联盟", "天辉");
        String record = s.act("tap 天辉", "1:3");
        assertTrue(record, record.contains("ZJActivity") && record.contains("寒冰战队"));
        String result = s.act("tap 1:3", "secondBonus");
        assertTrue(result, result.contains("CompetitionResultActivity"));
        // The second bonus of 50, the rules B03 and the venue come from the fixed fields
        // challengeTianhui sends.
        assertTrue(result, result.contains("secondBonus AppCompatTextView \"50元\"") && result.contains("星际电竞馆"));
        assertTrue(result, result.contains("rules AppCompatTextView \"B03\"") && result.contains("duration AppCompatTextView \"2小时 15分钟\""));
    }

    @Test
    public void userWithoutTeamsHasNothingToChallengeWith() throws Exception {
        s.login("13800000004");
        String center = s.act("tap entry_my_competition", "eventMsg");
        // User 13800000004 has no team, so the center's event message is empty and the game list
        // never opens.
        assertTrue(center, center.contains("eventMsg AppCompatTextView \"\""));
        String games = s.act("tap fqtz", "toast");
        assertTrue(games, games.contains("您还没有注册任何战队") && !games.contains("games_holder"));
    }
}
