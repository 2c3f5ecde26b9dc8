package com.raldarex.gamecontest.chat;

import com.raldarex.gamecontest.competition.BattleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat between the two sides of a battle (ChatActivity), opened from the challenge's detail. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final BattleScreens s = new BattleScreens();

    @Test
    public void challengedSideChatsWithTheSender() throws Exception {
        // The bonus goes into the challenge name, its amount and each message, so this run's rows
        // and texts are told apart.
        int bonus = BattleScreens.bonus();
        s.challengeTianhui("13800000001", "会晤" + bonus, bonus, "2026-01-08 20:00");
        s.login("13800000003");
        s.act("tap entry_my_competition", "sdzs");
        s.act("tap sdzs", "挑战金额" + bonus + ".0");
        s.act("tap 挑战金额" + bonus + ".0", "星际电竞馆");
        String chat = s.act("tap chat", "team_name AppCompatTextView \"烈焰战队\"");
        assertTrue(chat, chat.contains("ChatActivity"));

        // An empty message is sent, and the backend turns it down: nothing is kept.
        int before = s.backend.chatsFrom("13800000003").size();
        s.act("tap send", "send");
        assertEquals(before, s.backend.chatsFrom("13800000003").size());

        String text = "明晚八点见" + bonus;
        s.act("type input " + text, text);
        String sent = s.act("tap send", "\"" + text + "\"");
        // After sending, the input is either empty or shows text starting with "(".
        assertTrue(sent, sent.contains("input AppCompatEditText \"\"") || sent.contains("input AppCompatEditText \"("));
        // The history reads oldest to newest and shows the newest.
        String later = "不见不散" + bonus;
        s.act("type input " + later, later);
        sent = s.act("tap send", "\"" + later + "\"");
        assertTrue(sent, sent.contains(text) && sent.indexOf(text) < sent.indexOf(later));
        List<String> chats = s.backend.chatsFrom("13800000003");
        // The first message is the second newest because the later one was sent after it.
        assertEquals(text, chats.get(chats.size() - 2));
        // The other side, 13800000001, gets an unread notice naming both teams.
        assertTrue(s.backend.msgs("13800000001").contains("unread 天辉给烈焰战队发来了新消息"));
    }
}
