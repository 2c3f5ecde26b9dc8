/*
 * Exercises the venue list reached from the index tab: its star-level and region pages over the
 * backend's seeded venues, a venue's detail and picture viewer, and a pull-to-refresh that is
 * still pending when the screen is left. Screen dumps are searched by text position to check the
 * order of sections. The second test reaches into the fragments' views to drive raw touch events.
 */
package com.raldarex.gamecontest.venue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.user.venue.VenueListActivity;
import com.raldarex.gamecontest.ui.user.venue.VenueStartImageActivity;
import com.raldarex.gamecontest.ui.user.venue.VenueindetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Venues by star level and by region from the index tab, a venue's detail and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class VenueListTest {
    /**
     * A bare Device is enough, since neither test logs in.
     */
    private final Device device = new Device();

    @Test
    public void venuesByStarAndRegionOpenDetailAndPictures() throws Exception {
        // Called only for its effect before launch; the returned backend is not used.
        Device.backend();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String screen = device.act("tap my_hallenge");
        assertEquals(VenueListActivity.class, device.top().getClass());
        // star page: sections from five stars down, each with its approved venues
        int five = screen.indexOf("\"五星级\""), four = screen.indexOf("\"四星级\"");
        // So 星际电竞馆 must sit in the five-star section, and 极速电竞中心 must come after the four-star
        // title.
        assertTrue(screen, five > 0 && five < screen.indexOf("星际电竞馆") && screen.indexOf("星际电竞馆") < four
                && four < screen.indexOf("极速电竞中心"));
        // region page: a section a province (venues other tests register may push the next one off screen)
        int region = screen.indexOf("tv_title AppCompatTextView \"广东省\"");
        // Only the first province's section is checked, searching for 星际电竞馆 from the region title
        // onward.
        assertTrue(screen, region > four && screen.indexOf("星际电竞馆", region) > region);

        screen = device.act("tap tv_open");
        // The toggle's label changes to 关闭 once it is tapped.
        assertTrue(screen, screen.contains("tv_open AppCompatTextView \"关闭\""));

        screen = device.act("tap 星际电竞馆");
        assertEquals(VenueindetailActivity.class, device.top().getClass());
        assertTrue(screen, screen.contains("\"王经理\"") && screen.contains("场馆收费标准：10元/小时") && screen.contains("广东省广州市天河区"));

        screen = device.act("tap image");
        assertEquals(VenueStartImageActivity.class, device.top().getClass());
        // The viewer opens on the first of the venue's two pictures.
        assertTrue(screen, screen.contains("\"1/2\""));
    }

    @Test
    public void leavingWhileAPullToRefreshWaitsKeepsTheAppUp() throws Exception {
        Device.backend();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.act("tap my_hallenge");
        // Every fragment that has a view is expected to hold a refresh layout with id refresh.
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f.getView() == null) continue;   // Glide's own fragment
            View v = f.getView().findViewById(R.id.refresh);
            long t = SystemClock.uptimeMillis();
            // All four events share one timestamp. The drag goes from y 10 to y 400, 390 pixels
            // down, which is enough to show the refresh spinner checked below.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
            assertEquals(2, ((ViewGroup) v).getChildCount());   // the list and the refresh spinner
        }
        device.act("back");
        // Runs the main looper's tasks that fall due in the next four seconds, letting any delayed
        // refresh callback fire after the list screen has gone. MainActivity being on top
        // afterwards shows the app stayed up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class, device.top().getClass());
    }
}
