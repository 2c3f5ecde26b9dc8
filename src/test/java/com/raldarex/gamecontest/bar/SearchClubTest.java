/*
 * Runs SearchClubActivity against the seeded venues. It starts on Guangdong, narrows by region,
 * stars and keyword, and shows nearby venues on a map. Picking a venue from the map opens it
 * read-only in EditBarActivity. Picking one after opening the search from
 * ChallengeRequestActivity's address button returns its name to that form. Each test calls
 * Device.backend() before launching anything.
 */
package com.raldarex.gamecontest.bar;

import android.content.Intent;

import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.bar.EditBarActivity;
import com.raldarex.gamecontest.ui.bar.SearchClubActivity;
import com.raldarex.gamecontest.ui.competition.ChallengeRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SearchClubActivity: clubs by region, stars, name and near the device; choosing one for a challenge. */
@RunWith(RobolectricTestRunner.class)
public class SearchClubTest {
    private final Device device = new Device();

    @Test
    public void searchesByRegionStarsNameAndNearby() throws Exception {
        Device.backend();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String screen = device.act("tap entry_club");
        assertEquals(SearchClubActivity.class, device.top().getClass());
        // With no filter chosen, the region button reads 广东省 and the list includes 蓉城电竞馆.
        assertTrue(screen, screen.contains("game_type AppCompatTextView \"广东省\"") && screen.contains("\"蓉城电竞馆\""));

        device.act("tap search_by_region");
        screen = device.act("tap 上海市");
        assertTrue(screen, screen.contains("\"极速电竞中心\"") && !screen.contains("\"星际电竞馆\""));

        device.act("tap search_stars");
        // 星际电竞馆 was absent under 上海市 but appears for five stars, so the star pick is not narrowed
        // by the region chosen before.
        screen = device.act("tap ★★★★★");
        assertTrue(screen, screen.contains("\"星际电竞馆\"") && !screen.contains("\"极速电竞中心\""));

        device.act("type txt_keyword 蓉城");
        screen = device.act("tap btn_search");
        assertTrue(screen, screen.contains("\"蓉城电竞馆\"") && !screen.contains("\"星际电竞馆\""));
        device.act("type txt_keyword 没有这个馆");
        screen = device.act("tap btn_search");
        // An unmatched keyword leaves no row containing 电竞.
        assertFalse(screen, screen.contains("电竞"));

        // the device is in Guangzhou: only the venue there is a marker on the map
        screen = device.act("tap search_near_by");
        assertTrue(screen, screen.contains("- TextView \"星际电竞馆\"") && !screen.contains("极速电竞中心"));
        screen = device.act("tap 星际电竞馆");
        assertEquals(EditBarActivity.class, device.top().getClass());
        // A venue opened from the map is read-only: the name field is disabled and there is no
        // submit button.
        assertTrue(screen, screen.contains("name AppCompatEditText \"星际电竞馆\" [disabled]") && !screen.contains("submit"));
    }

    @Test
    public void chosenClubGoesBackToTheChallengeRequest() throws Exception {
        Device.backend();
        // A bare GroupInfo as target is enough for the request form to open.
        device.launch(new Intent(RuntimeEnvironment.getApplication(), ChallengeRequestActivity.class)
                .putExtra("target", new GroupInfo()));
        device.act("tap address");
        assertEquals(SearchClubActivity.class, device.top().getClass());
        device.act("tap search_stars");
        device.act("tap ★★★★");
        String screen = device.act("tap 蓉城电竞馆");
        assertEquals(ChallengeRequestActivity.class, device.top().getClass());
        // The chosen venue's name becomes the address button's text.
        assertTrue(screen, screen.contains("address AppCompatButton \"蓉城电竞馆\""));
    }
}
