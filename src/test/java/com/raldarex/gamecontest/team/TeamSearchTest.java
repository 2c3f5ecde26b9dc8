/*
 * Signs in as a fixed account and drives the app through the screen text that each device.act
 * returns, covering team search by game, region, scope, location and keyword, a team's match
 * record, the hero list and registering a personal entry. Each step works on whatever screen the
 * previous tap left on top, so the order of taps and back presses matters. A team name is matched
 * inside quotes, so a hit means a view whose whole text is that name, not a longer text that
 * happens to contain it.
 */
package com.raldarex.gamecontest.team;

import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.competition.HeroActivity;
import com.raldarex.gamecontest.ui.competition.ZJActivity;
import com.raldarex.gamecontest.ui.user.personal.RegisterPersonalActivity;
import com.raldarex.gamecontest.ui.user.team.TeamListActivity;
import com.raldarex.gamecontest.ui.user.team.search.SearchNearByTeamActivity;
import com.raldarex.gamecontest.ui.user.team.search.SearchTeamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Team search from the index tab's team entry (by region, at home, international, near me, by name),
 * a team's record, the hero list, and a personal entry registered from my groups. */
@RunWith(RobolectricTestRunner.class)
public class TeamSearchTest {
    private final Screens s = new Screens();
    private final Device device = s.device;

    @Before
    public void signIn() throws Exception {
        // All three tests run as this same account, which is signed in again before each test.
        s.login("13800000003");
    }

    @Test
    public void searchesLolTeamsByRegionHomeInternationalNearAndName() throws Exception {
        device.act("tap index");
        device.act("tap entry_team");
        String screen = device.act("tap 英雄联盟");
        assertEquals(SearchTeamActivity.class, device.top().getClass());
        // The game filter lists both League of Legends teams and leaves out 王者之师.
        assertTrue(screen, screen.contains("\"烈焰战队\"") && screen.contains("\"寒冰战队\"") && !screen.contains("\"王者之师\""));

        device.act("tap search_by_region");
        screen = device.act("tap 广东省");
        // The region filter keeps only the team in the chosen province.
        assertTrue(screen, screen.contains("\"烈焰战队\"") && !screen.contains("\"寒冰战队\""));
        screen = device.act("tap search_internation");
        // The international scope lists neither team. Switching back to the home scope still
        // leaves out 寒冰战队, so the province chosen above stays applied across scope switches.
        assertFalse(screen, screen.contains("\"烈焰战队\"") || screen.contains("\"寒冰战队\""));
        screen = device.act("tap search_china");
        assertTrue(screen, screen.contains("\"烈焰战队\"") && !screen.contains("\"寒冰战队\""));

        // The device is in Guangzhou: the map shows the team there only.
        screen = device.act("tap search_near_by");
        assertTrue(screen, screen.contains("mapView") && screen.contains("烈焰战队") && !screen.contains("\"寒冰战队\""));
        device.act("tap 地图");
        assertEquals(SearchNearByTeamActivity.class, device.top().getClass());
        // The back press returns to the search screen, where the keyword field is used next.
        device.act("back");

        device.act("type txt_keyword 寒冰");
        screen = device.act("tap btn_search");
        assertTrue(screen, screen.contains("\"寒冰战队\"") && !screen.contains("\"烈焰战队\""));
        device.act("type txt_keyword 不存在的战队");
        screen = device.act("tap btn_search");
        // An unmatched keyword empties the list instead of keeping the previous results.
        assertFalse(screen, screen.contains("\"烈焰战队\"") || screen.contains("\"寒冰战队\""));
    }

    @Test
    public void recordOfATeamAndHeroListByGame() throws Exception {
        device.act("tap index");
        device.act("tap entry_my_competition");
        // cjcx leads through a game choice and then a team to that team's record screen, and the
        // record must mention 寒冰战队.
        device.act("tap cjcx");
        device.act("tap 英雄联盟");
        String screen = device.act("tap 烈焰战队");
        assertEquals(ZJActivity.class, device.top().getClass());
        assertTrue(screen, screen.contains("寒冰战队"));
        device.act("back");
        device.act("back");
        // Three back presses unwind the screens opened above and return to the index tab, where
        // entry_hero is found.
        device.act("back");

        device.act("tap entry_hero");
        screen = device.act("tap 英雄联盟");
        assertEquals(HeroActivity.class, device.top().getClass());
        // The hero list is filtered by the chosen game as well.
        assertTrue(screen, screen.contains("烈焰战队") && !screen.contains("王者之师"));
    }

    @Test
    public void personalEntryRegisteredFromMyGroupsShowsItsProfile() throws Exception {
        device.act("tap me");
        device.act("tap me_groups");
        assertEquals(TeamListActivity.class, device.top().getClass());
        // btn_add is held, not tapped, to reach the choice of entry type.
        device.act("hold btn_add");
        device.act("tap 个人战队");
        device.act("tap 王者荣耀");
        assertEquals(RegisterPersonalActivity.class, device.top().getClass());
        // The name is checked before the game ID. With both fields empty only the name message
        // shows, and the ID message appears once a name is typed.
        assertTrue(device.act("tap btn_submit").contains("名字不能为空"));
        device.act("type name 天辉王者");
        assertTrue(device.act("tap btn_submit").contains("游戏ID不能为空"));
        device.act("type gameid th-wz01");
        device.act("tap btn_submit");
        // A complete submit closes the form and returns to the main screen.
        assertEquals(MainActivity.class, device.top().getClass());

        device.act("tap me");
        String screen = device.act("tap me_groups");
        assertTrue(screen, screen.contains("天辉王者"));
        screen = device.act("tap 天辉王者");
        assertEquals(RegisterPersonalActivity.class, device.top().getClass());
        // Opening the saved entry reuses the registration screen, filled with the stored game ID.
        assertTrue(screen, screen.contains("th-wz01"));
    }
}
