/*
 * Launches LiveActivity before each test and checks the live list and hot games. It also plays one
 * broadcast in VideoActivity and filters the list by game and by keyword.
 */
package com.raldarex.gamecontest.live;

import android.content.Intent;
import android.view.ViewGroup;

import com.raldarex.gamecontest.R;

import com.raldarex.gamecontest.ui.live.LiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import tv.danmaku.ijk.media.example.activities.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Live broadcasts and hot games (MobileGameFragment in LiveActivity) on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private final Device device = new Device();

    @Before
    public void open() throws Exception {
        Device.backend();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
    }

    @Test
    public void listsLivesAndHotGamesAndPlaysOne() throws Exception {
        String screen = device.act("show");
        assertTrue(screen, screen.contains("name AppCompatTextView \"王者荣耀\""));
        assertTrue(screen, screen.contains("英雄联盟城市联赛直播") && screen.contains("高手上分教学"));
        // Exactly four hot games are expected in the hot_games container.
        assertEquals(4, ((ViewGroup) device.top().findViewById(R.id.hot_games)).getChildCount());

        String video = device.act("tap 高手上分教学");
        assertEquals(VideoActivity.class, device.top().getClass());
        // The video screen shows the broadcast's title and its stream path.
        assertTrue(video, video.contains("高手上分教学") && video.contains("/live/74.m3u8"));
    }

    @Test
    public void gameAndKeywordFilterTheList() throws Exception {
        // Tapping a game narrows the list to that game's broadcasts.
        String game = device.act("tap 王者荣耀");
        assertTrue(game, game.contains("王者荣耀巅峰赛") && !game.contains("高手上分教学"));

        device.act("type txt_keyword 教学");
        String found = device.act("tap btn_search");
        assertTrue(found, found.contains("高手上分教学") && !found.contains("王者荣耀巅峰赛"));

        device.act("type txt_keyword 没有这个直播");
        String none = device.act("tap btn_search");
        // A keyword that matches nothing leaves no title view at all, not merely other broadcasts.
        assertFalse(none, none.contains("高手上分教学") || none.contains("title AppCompatTextView"));
    }
}
