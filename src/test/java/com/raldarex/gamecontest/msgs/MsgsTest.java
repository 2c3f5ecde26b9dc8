/*
 * Creates a challenge by API as user 13800000002, then checks as user 13800000003 that its message
 * shows as unread in the message list. Reading it must leave one fewer such unread message in the
 * backend.
 */
package com.raldarex.gamecontest.msgs;

import com.raldarex.gamecontest.competition.BattleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's messages (MsgsActivity from the me tab) and one read in MsgDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class MsgsTest {
    private final BattleScreens s = new BattleScreens();

    @Test
    public void messageOfANewChallengeIsReadFromTheMeTab() throws Exception {
        long sent = System.currentTimeMillis();
        s.challengeTianhui("13800000002", "消息" + BattleScreens.bonus(), BattleScreens.bonus(), "2026-01-09 20:00");
        DateFormat time = new SimpleDateFormat("MM-dd HH:mm");
        // The call may cross a minute boundary, so the list may show either the time before the
        // call or the time after it.
        String[] shown = {time.format(sent), time.format(System.currentTimeMillis())};
        String unread = "unread 寒冰战队向天辉发起了约战";
        // The message text names only the teams, so earlier challenges leave identical messages.
        // The test counts them and expects one fewer after reading.
        int before = Collections.frequency(s.backend.msgs("13800000003"), unread);
        s.login("13800000003");
        s.act("tap me", "me_msgs");
        String list = s.act("tap me_msgs", "寒冰战队向天辉发起了约战");
        assertTrue(list, list.contains("MsgsActivity") && list.contains("titletext AppCompatTextView \"消息\""));
        assertTrue(list, list.contains("msg_new_flag"));
        assertTrue(list, list.contains("time AppCompatTextView \"" + shown[0]) || list.contains("time AppCompatTextView \"" + shown[1]));

        String detail = s.act("tap 寒冰战队向天辉发起了约战", "msg_title");
        assertTrue(detail, detail.contains("msg_title AppCompatTextView \"新的约战\""));
        assertEquals(before - 1, Collections.frequency(s.backend.msgs("13800000003"), unread));
    }
}
