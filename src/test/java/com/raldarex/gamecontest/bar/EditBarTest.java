/*
 * Registers a venue through EditBarActivity, opened from the register choice, and checks the
 * record the backend keeps. The form checks the name first, then the city, which is picked in a
 * province-then-city dialog. The logo and one scene photo are PNGs written into a temporary folder
 * and picked in turn. After submit the test polls until MainActivity is back, then reads the venue
 * by its unique name. A second test makes the province load fail and checks that tapping city
 * opens no dialog while the picture picker still works.
 */
package com.raldarex.gamecontest.bar;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.raldarex.gamecontest.Pictures;
import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.bar.EditBarActivity;
import com.raldarex.gamecontest.ui.user.RegisterChooseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registering a bar on the old API: RegisterChooseActivity's "注册场馆" opens EditBarActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditBarTest {
    /**
     * Holds the PNGs written for the picker and is emptied after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Screens s = new Screens();
    private final Device device = s.device;

    @Test
    public void registersBarWithCityLogoAndPhoto() throws Exception {
        s.login("13800000002");
        // after signing up, RegisterPasswordActivity opens the register choice
        device.launch(new Intent(RuntimeEnvironment.getApplication(), RegisterChooseActivity.class));
        device.act("tap 注册场馆");
        assertEquals(EditBarActivity.class, device.top().getClass());

        // nanoTime mod 100000 makes the name differ between runs, so venue(name) finds this record
        // and not an older one.
        String name = "老接口测试馆" + System.nanoTime() % 100000;
        // Submitting an empty form reports the missing name before the city.
        assertTrue(device.act("tap submit").contains("名字不能为空"));
        device.act("type name " + name);
        assertTrue(device.act("tap submit").contains("请设置所在城市"));
        String screen = device.act("tap city");
        assertTrue(screen, screen.contains("-- dialog") && screen.contains("\"广东省\""));
        screen = device.act("tap 广东省");
        assertTrue(screen, screen.contains("\"广州市\""));
        screen = device.act("tap 广州市");
        assertTrue(screen, screen.contains("city AppCompatTextView \"广州市\""));
        device.act("type address 珠江新城5号");
        device.act("type fee 9元/小时");
        device.act("tap avatar");
        device.act("pick " + Pictures.png(tmp, 0xffaa3300));
        device.act("tap photo1");
        // Two different colours for the logo and the scene photo.
        device.act("pick " + Pictures.png(tmp, 0xff0033aa));
        device.act("tap submit");
        // the pictures go up one at a time on a worker thread, then the bar is posted
        for (int i = 0; i < 20 && !(device.top() instanceof MainActivity); i++) device.act("show");
        assertEquals(MainActivity.class, device.top().getClass());

        JsonObject v = Device.backend().venue(name);
        assertEquals("广州市", v.get("city").getAsString());
        assertEquals("珠江新城5号", v.get("address").getAsString());
        assertEquals("9元/小时", v.get("charge_stand").getAsString());
        // The stored venue has status "1", a logo served under the backend's /files/ path, and one
        // scene picture for the one photo picked. An unknown name returns null.
        assertEquals("1", v.get("status").getAsString());
        assertTrue(v.toString(), v.getAsJsonObject("pavilion_logo").get("url").getAsString().startsWith(Device.backend().url() + "/files/"));
        assertEquals(1, v.getAsJsonArray("scene_pic").size());
        assertNull(Device.backend().venue("不存在" + name));
    }

    @Test
    public void newBarOpensThePickerAndItsCityTapWaitsForTheProvinces() throws Exception {
        s.backend.failNext("/api/bas/area/loadAll", 500);
        device.launch(new Intent(RuntimeEnvironment.getApplication(), EditBarActivity.class));
        String screen = device.act("tap city");
        // With the area load failing, tapping city opens no dialog and leaves the plain screen;
        // the avatar still opens PickPhotoActivity.
        assertTrue(screen, screen.startsWith("== ") && !screen.contains("-- dialog"));
        assertTrue(device.act("tap avatar").contains("PickPhotoActivity"));
    }
}
