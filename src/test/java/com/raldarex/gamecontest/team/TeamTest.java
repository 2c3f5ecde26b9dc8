/*
 * Signed in as a fixed account and starting on the me tab, these tests register, validate and edit
 * teams through the app's screens. They check each result on screen and also in the backend record
 * returned by Device.backend().team(name). Each new team name gets a numeric suffix from
 * System.nanoTime(), because teams are looked up by name and a repeated name could match an
 * earlier run's team. The register helper is shared by two tests and leaves the app on my team
 * list with a logo picked from a PNG in the per-test temporary folder.
 */
package com.raldarex.gamecontest.team;

import com.google.gson.JsonObject;
import com.raldarex.gamecontest.Pictures;
import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.ui.user.team.DeletePlayerActvity;
import com.raldarex.gamecontest.ui.user.team.MyTeamListActivity;
import com.raldarex.gamecontest.ui.user.team.RegisterTeamActivity;
import com.raldarex.gamecontest.ui.user.team.TeamInfoActivity;
import com.raldarex.gamecontest.ui.user.team.TeanDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My teams from the me tab: register a team, edit it with a new logo, add and delete players; all teams from the index tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, and the logo pictures
     * are written into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Screens s = new Screens();
    private final Device device = s.device;

    @Before
    public void signIn() throws Exception {
        s.login("13800000002");
        // Every test starts on the me tab. The index-tab test switches away from it itself.
        device.act("tap me");
    }

    /** Registers a League of Legends team from my team list; returns the screen after. */
    private String register(String name) throws Exception {
        // The helper fills leader, province, city and logo besides the name, so that callers can
        // check the combined place text and the uploaded logo.
        device.act("tap me_team");
        device.act("tap 注册");
        device.act("tap 英雄联盟");
        device.act("type team_name " + name);
        device.act("type team_leader 阿强");
        device.act("type province 广东省");
        device.act("type city 深圳市");
        device.act("tap avatar");
        // The logo is a PNG of one colour made in tmp. The edit test uses a different colour for
        // the replacement logo.
        device.act("pick " + Pictures.png(tmp, 0xffcc2222));
        return device.act("tap btn_submit");
    }

    @Test
    public void registeredTeamShowsInMyTeams() throws Exception {
        // The suffix is nanoTime modulo 100000, so at most five digits. For example, nanoTime
        // 123456789012 gives 89012 and the name "注册战队89012".
        String name = "注册战队" + System.nanoTime() % 100000;
        String screen = register(name);
        assertEquals(MyTeamListActivity.class, device.top().getClass());
        // The list shows province and city joined with no separator.
        assertTrue(screen, screen.contains("战队注册成功") && screen.contains(name) && screen.contains("广东省深圳市"));
        JsonObject t = Device.backend().team(name);
        assertEquals("阿强", t.get("leader").getAsString());
        assertEquals("英雄联盟", t.get("game_name").getAsString());
        // The stored logo URL lies under /files/, which shows the picked picture was uploaded.
        assertTrue(t.getAsJsonObject("team_logo").get("url").getAsString().contains("/files/"));
    }

    @Test
    public void registerFormAsksForNameAndLeader() throws Exception {
        device.act("tap me_team");
        device.act("tap 注册");
        device.act("tap 王者荣耀");
        // An empty form reports only the missing name. With a name filled in, the leader message
        // follows, the form stays open and no team is created.
        assertTrue(device.act("tap btn_submit").contains("战队名称必填项"));
        device.act("type team_name 缺队长战队");
        assertTrue(device.act("tap btn_submit").contains("队长是必填项"));
        assertEquals(RegisterTeamActivity.class, device.top().getClass());
        assertNull(Device.backend().team("缺队长战队"));
    }

    @Test
    public void teamInfoSavesEditsAndLogoThenAddsAndDeletesPlayers() throws Exception {
        String name = "编辑战队" + System.nanoTime() % 100000;
        register(name);
        // The record is kept before editing so that its id and logo id can be compared afterwards.
        JsonObject before = Device.backend().team(name);
        device.act("tap " + name);
        assertEquals(TeamInfoActivity.class, device.top().getClass());
        device.act("tap 修改");
        device.act("type team_name ");
        // Clearing the name blocks the next step with the required-name message, before the new
        // logo and values are entered.
        assertTrue(device.act("tap btn_next").contains("战队名称必填项"));
        device.act("tap avatar");
        device.act("pick " + Pictures.png(tmp, 0xff2222cc));
        device.act("type team_name " + name + "新");
        device.act("type team_brief 深圳的新战队");
        String screen = device.act("tap btn_next");
        assertTrue(screen, screen.contains("战队更新成功") && screen.contains(name + "新"));
        JsonObject after = Device.backend().team(name + "新");
        // The same id under the new name shows the team was updated rather than created again. A
        // different logo id shows the new picture replaced the old one.
        assertEquals(before.get("id"), after.get("id"));
        assertEquals("深圳的新战队", after.get("introduction").getAsString());
        assertNotEquals(before.getAsJsonObject("team_logo").get("id"), after.getAsJsonObject("team_logo").get("id"));

        device.act("tap " + name + "新");
        device.act("tap playerlayout");
        // The player form requires a real name before anything is saved.
        assertTrue(device.act("tap btn_submit").contains("队员姓名必填项"));
        device.act("type real_name 小明");
        device.act("type game_id gid001");
        screen = device.act("tap btn_submit");
        assertTrue(screen, screen.contains("队员添加成功") && screen.contains("\"小明\""));
        // Tapping the player opens a detail view showing its game ID, and dimss closes it.
        assertTrue(device.act("tap 小明").contains("game_id AppCompatTextView \"gid001\""));
        device.act("tap dimss");

        device.act("tap deleteplayerlayout");
        assertEquals(DeletePlayerActvity.class, device.top().getClass());
        screen = device.act("tap delete");
        assertTrue(screen, screen.contains("删除成功") && !screen.contains("小明"));
        // The backend member list is empty, so the delete reached the server. The team screen
        // reached with back no longer lists the player either.
        assertEquals(0, Device.backend().team(name + "新").getAsJsonArray("team_member").size());
        screen = device.act("back");
        assertTrue(screen, !screen.contains("小明"));
    }

    @Test
    public void allTeamsFromIndexTabOpenATeamsDetail() throws Exception {
        device.act("tap index");
        String screen = device.act("tap participate_in");
        // The all-teams list shows each team together with its province.
        assertTrue(screen, screen.contains("广东省") && screen.contains("烈焰战队"));
        screen = device.act("tap 烈焰战队");
        assertEquals(TeanDetailActivity.class, device.top().getClass());
        // The detail screen shows the leader and the members, and tapping a member shows its game
        // ID.
        assertTrue(screen, screen.contains("team_leader1 AppCompatTextView \"风行者\"") && screen.contains("\"小火\""));
        assertTrue(device.act("tap 小火").contains("\"xh002\""));
    }
}
