/*
 * Opens MainActivity without logging in and checks the home page's latest battle, venue and team.
 * It also checks the hero list for one game and the login redirect for a guest. The last test
 * checks that leaving the app leaves no scheduled work on the main looper. Each test launches the
 * activity itself and reads the screen text that Screens.act returns.
 */
package com.raldarex.gamecontest.home;

import android.content.Intent;
import android.os.Looper;

import com.raldarex.gamecontest.competition.BattleScreens;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (HomeFragment) under the index tab: what is new, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private final BattleScreens s = new BattleScreens();

    @Test
    public void showsWhatIsNewAndOpensTheHeroesOfAGame() throws Exception {
        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String home = s.act("show", " VS ");
        // (?s) lets .* run across the lines of the screen text, and the quoted value must contain
        // " VS ".
        assertTrue(home, home.matches("(?s).*new_competetion AppCompatTextView \"[^\"]* VS [^\"]*\".*"));
        assertTrue(home, home.matches("(?s).*new_bar AppCompatTextView \"[^\"]+\".*"));
        assertTrue(home, home.matches("(?s).*new_group AppCompatTextView \"[^\"]+\".*"));

        s.act("tap entry_hero", "英雄联盟");
        String heroes = s.act("tap 英雄联盟", "team_name");
        assertTrue(heroes, heroes.contains("HeroActivity"));
        assertTrue(heroes, heroes.contains("team_name AppCompatTextView \"烈焰战队\""));
        // Only the chosen game's teams: 王者之师 plays 王者荣耀.
        assertFalse(heroes, heroes.contains("王者之师"));
    }

    @Test
    public void guestIsSentToLoginFromMyCompetitions() throws Exception {
        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String screen = s.act("tap entry_my_competition", "btn_login");
        // The guest lands on MobileLoginActivity itself, not on a dialog over the home page.
        assertEquals(MobileLoginActivity.class, s.device.top().getClass());
        assertTrue(screen, screen.contains("当前为游客状态"));
    }

    @Test
    public void leavingStopsTheHomePageReloads() throws Exception {
        s.device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Two backs empty the activity stack, as the null top below checks.
        s.device.act("back");
        s.device.act("back");
        assertNull(s.device.top());
        // Duration.ZERO from the main looper means no task is left queued, so any repeating reload
        // must have been removed when the page went away.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
