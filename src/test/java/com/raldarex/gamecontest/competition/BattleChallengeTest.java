/*
 * Drives the challenge flow through the app's screens and checks each result both on screen and in
 * the backend's battle record. Each test makes its battle's name unique with
 * BattleScreens.bonus(), so rows, titles and backend lookups by name find only that battle. The
 * sent challenge is built through the request form. The refused and accepted ones are created by
 * API as user 13800000001 and then handled on screen by 13800000003. Index 1 of the array the
 * backend returns for a battle name reads 1 once sent, 2 after tapping accept and 5 once refused.
 */
package com.raldarex.gamecontest.competition;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.raldarex.gamecontest.R;
import com.welsalia.h5pay.sdk.H5PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A battle challenge through its states: sent and left unpaid, refused, accepted and paid. */
@RunWith(RobolectricTestRunner.class)
public class BattleChallengeTest {
    private final BattleScreens s = new BattleScreens();

    @Test
    public void challengeIsSentAndItsDepositLeftUnpaid() throws Exception {
        s.login("13800000001");
        s.act("tap entry_my_competition", "fqtz");
        s.act("tap fqtz", "英雄联盟");
        s.act("tap 英雄联盟", "天辉");
        s.act("tap 天辉", "btn_challenge");
        s.act("tap btn_challenge", "accept");
        s.act("tap accept", "next");
        // Tapping next with nothing filled in must leave the user on ChallengeRequestActivity,
        // with a toast asking for the bonus.
        String empty = s.act("tap next", "toast");
        assertTrue(empty, empty.contains("请设置奖金") && empty.contains("ChallengeRequestActivity"));

        // The sponsor name takes its own random number, so it usually differs from the bonus typed
        // below; each only needs to be unique.
        String gms = "雷霆" + BattleScreens.bonus();
        int bonus = BattleScreens.bonus();
        s.act("type gms " + gms, gms);
        s.act("type zzs 竞技联盟", "竞技联盟");
        s.act("type first_award " + bonus, "" + bonus);
        s.act("type second_award 100", "100");
        String noTime = s.act("tap next", "toast");
        assertTrue(noTime, noTime.contains("请选择比赛时间") && !noTime.contains("挑战失败"));
        // The time picker is two dialogs, each confirmed by its positive button, and the form with
        // next comes back only after the second.
        s.act("tap time", "button1");
        s.act("tap android:button1", "button1");
        s.act("tap android:button1", "next");
        s.act("tap address", "星际电竞馆");
        s.act("tap 星际电竞馆", "address AppCompatButton \"星际电竞馆\"");
        String cover = s.act("tap next", "发起挑战");
        assertTrue(cover, cover.contains("title AppCompatTextView \"" + gms + "杯英雄联盟挑战赛\"") && cover.contains("广州市站"));
        // The lookup uses the title the app composed, the sponsor plus the fixed suffix, so the
        // name must match it exactly.
        int[] battle = s.backend.battle(gms + "杯英雄联盟挑战赛");
        assertEquals(1, battle[1]);

        String popup = s.act("tap pay", "popup");
        // The deposit equals the first award, shown as a float: a bonus of 4321 reads
        // 支付保证金4321.0元.
        assertTrue(popup, popup.contains("支付保证金" + bonus + ".0元"));
        String paid = s.act("tap alipay", "toast");
        assertTrue(paid, paid.contains("支付失败，支付未完成"));
        // The order is made and stays unpaid: the sender's deposit is "paying", the battle unaccepted.
        assertArrayEquals(new int[]{battle[0], 1, 2, 1}, s.backend.battle(gms + "杯英雄联盟挑战赛"));
    }

    @Test
    public void receivedChallengeIsRefused() throws Exception {
        int bonus = BattleScreens.bonus();
        String sponsor = "拒绝" + bonus;
        // The challenge is created by API as the other user, so only the receiving side's screens
        // are exercised here.
        s.challengeTianhui("13800000001", sponsor, bonus, "2026-01-06 20:00");
        s.login("13800000003");
        s.act("tap entry_my_competition", "sdzs");
        // The received row is found by its amount, which the random bonus makes unique.
        s.act("tap sdzs", "挑战金额" + bonus + ".0");
        String detail = s.act("tap 挑战金额" + bonus + ".0", "星际电竞馆");
        assertTrue(detail, detail.contains("CompetetionDetailActivity") && detail.contains("烈焰战队战队想与您于2026-01-06"));
        String denied = s.act("tap btn_deny", "toast");
        assertTrue(denied, denied.contains("已拒绝挑战") && denied.contains("AllCompetitionActivity"));
        assertEquals(5, s.backend.battle(sponsor + "杯英雄联盟挑战赛")[1]);
        assertTrue(s.backend.msgs("13800000001").contains("unread 天辉拒绝了烈焰战队的约战"));
    }

    @Test
    public void receivedChallengeIsAcceptedAndPaidOnTheWechatH5Page() throws Exception {
        int bonus = BattleScreens.bonus();
        String name = "接受" + bonus + "杯英雄联盟挑战赛";
        s.challengeTianhui("13800000001", "接受" + bonus, bonus, "2026-01-07 20:00");
        s.login("13800000003");
        s.act("tap entry_my_competition", "sdzs");
        s.act("tap sdzs", "挑战金额" + bonus + ".0");
        s.act("tap 挑战金额" + bonus + ".0", "星际电竞馆");
        s.act("tap btn_challenge", "accept");
        String cover = s.act("tap accept", "接受挑战");
        assertTrue(cover, cover.contains("ChallengeCoverActivity"));
        s.act("tap pay", "popup");
        assertEquals(2, s.backend.battle(name)[1]);

        s.act("tap wechat", "H5PayActivity");
        H5PayActivity pay = (H5PayActivity) s.device.top();
        LinearLayout page = pay.findViewById(R.id.ll_container);
        // The H5 page's WebView is added only after later show steps. The loop is capped at 30, so
        // a page that never loads ends the test instead of looping forever.
        for (int i = 0; i < 30 && page.getChildCount() == 0; i++) s.device.act("show");
        String order = s.backend.lastOrderNo("13800000003");
        assertEquals(s.backend.url() + "/pay/h5/page?order_no=" + order,
                shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        // Billing answers unpaid: the accepting side's deposit stays "paying" until the order is paid.
        assertArrayEquals(new int[]{2, 1, 2}, Arrays.copyOfRange(s.backend.battle(name), 1, 4));
        // The order paid here is the one the H5 page was opened with.
        assertTrue(s.backend.markOrderPaid(order));
        // Copying indices 1 to 3 leaves out index 0, and only the last of these three values
        // changes on payment, from 2 to 3.
        assertArrayEquals(new int[]{2, 1, 3}, Arrays.copyOfRange(s.backend.battle(name), 1, 4));
        // Back on the cover, no loading spinner is left over it.
        String back = s.act("tap toolbar_back", "ChallengeCoverActivity");
        assertTrue(back, back.contains("ChallengeCoverActivity") && !back.contains("-- dialog"));
    }
}
