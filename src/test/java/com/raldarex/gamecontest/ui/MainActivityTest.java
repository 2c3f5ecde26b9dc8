/*
 * Launches MainActivity as a guest and checks each bottom tab through the view ids and texts in
 * the screen dump. It also checks that the me tab sends a guest to login and that recreating the
 * activity keeps the same number of fragments. Device.backend() is called before launch with its
 * result unused, so whatever it sets up is in place when the first screen loads.
 */
package com.raldarex.gamecontest.ui;

import android.content.Intent;
import android.os.Looper;

import com.raldarex.gamecontest.ui.user.MobileLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its four tabs, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A plain Device with no sign-in step, so every test here runs as a guest.
     */
    private final Device device = new Device();

    @Before
    public void startApp() throws Exception {
        Device.backend();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void startsOnIndexTabWithCategoriesAndInfo() throws Exception {
        String screen = device.act("show");
        assertTrue(screen, screen.contains("content_index"));
        // Only the selected tab's content view appears in the dump.
        assertFalse(screen, screen.contains("content_ranking"));
        assertTrue(screen, screen.contains("\"电竞\"") && screen.contains("\"体育\""));
        assertTrue(screen, screen.contains("城市联赛报名开启"));
    }

    @Test
    public void rankingAndCompetitionTabsShowTheirLists() throws Exception {
        String ranking = device.act("tap rankingList");
        assertTrue(ranking, ranking.contains("content_ranking") && !ranking.contains("content_index"));
        // The ranking list shows the nickname of a ranked user in its rank_name view.
        assertTrue(ranking, ranking.contains("rank_name AppCompatTextView \"风行者\""));

        String matches = device.act("tap hero");
        assertTrue(matches, matches.contains("content_hero"));
        // The tab with id hero holds the competition list.
        assertTrue(matches, matches.contains("Dota2 冬季杯") && matches.contains("王者荣耀个人挑战赛"));
    }

    @Test
    public void meTabSendsGuestToLogin() throws Exception {
        // The main activity is kept before the tap so that the test can check afterwards that it
        // finishes.
        Object main = device.top();
        String screen = device.act("tap me");
        assertEquals(MobileLoginActivity.class, device.top().getClass());
        assertTrue(screen, screen.contains("当前为游客状态"));
        // The main activity finishes when login opens instead of staying underneath it.
        assertTrue(((MainActivity) main).isFinishing());
    }

    @Test
    public void recreatedMainKeepsOneFragmentEachTab() {
        // The activity is built directly with Robolectric rather than through Device, so that the
        // controller can recreate it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper runs pending fragment transactions before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        int fragments = main.get().getSupportFragmentManager().getFragments().size();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // An equal count after recreation shows that restored fragments are reused and no second
        // fragment is added for any tab.
        assertEquals(fragments, main.get().getSupportFragmentManager().getFragments().size());
    }
}
