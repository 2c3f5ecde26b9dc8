/*
 * Covers the venue owner's screens under the me tab: the registration form, its required-field
 * checks, the under-review state and, once the venue is approved, editing its details. Each test
 * logs in as the same seeded phone. The register helper fills every field and uploads a logo and
 * one scene picture, made as PNG files in a temporary folder. Results are checked both on screen
 * and in the backend's stored venue, which Device.backend().venue looks up by name.
 */
package com.raldarex.gamecontest.venue;

import com.google.gson.JsonObject;
import com.raldarex.gamecontest.Pictures;
import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.ui.user.venue.MyVenueActivity;
import com.raldarex.gamecontest.ui.user.venue.RegisVenueActivity;
import com.raldarex.gamecontest.ui.user.venue.VenueImageActivity;
import com.raldarex.gamecontest.ui.user.venue.VenueInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** My venues from the me tab: register a venue (RegisVenueActivity), then its info (VenueInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyVenueTest {
    /**
     * Holds the PNG files that Pictures.png writes for the pickers; JUnit deletes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Screens s = new Screens();
    private final Device device = s.device;

    @Before
    public void signIn() throws Exception {
        s.login("13800000003");
        device.act("tap me");
    }

    /** Fills and sends the register form with a logo and one scene picture; returns the screen after. */
    private String register(String name) throws Exception {
        // Expects the me tab to be showing, as signIn leaves it.
        device.act("tap me_venue");
        device.act("tap 注册");
        device.act("type venue_name " + name);
        device.act("tap avatar");
        device.act("pick " + Pictures.png(tmp, 0xffcc2222));
        device.act("tap add_pic");
        device.act("pick " + Pictures.png(tmp, 0xff22cc22));
        device.act("type province 广东省");
        device.act("type city 广州市");
        device.act("type area 天河区");
        device.act("type venue_area 体育西路1号");
        device.act("type venue_personname 陈老板");
        device.act("type venue_phone 13911112222");
        // Returns the screen after submit without checking it, so each caller decides whether it
        // expects success or a refusal.
        return device.act("tap submit");
    }

    @Test
    public void registeredVenueShowsUnderReviewInMyVenues() throws Exception {
        // The clock suffix keeps this run's name apart from venues registered earlier (for
        // example, nanoTime 123456789012 gives 89012); venue(name) returns the newest venue with a
        // given name.
        String name = "注册测试馆" + System.nanoTime() % 100000;
        String screen = register(name);
        assertEquals(MyVenueActivity.class, device.top().getClass());
        assertTrue(screen, screen.contains("场馆已提交审核") && screen.contains(name) && screen.contains("审核中"));
        // This runs before the backend's review delay has passed, so the venue is still unapproved
        // and tapping it only shows the under-review message without leaving the list.
        screen = device.act("tap " + name);
        assertTrue(screen, screen.contains("场馆正在审核当中"));
        assertEquals(MyVenueActivity.class, device.top().getClass());

        JsonObject v = Device.backend().venue(name);
        assertEquals("2", v.get("status").getAsString());
        assertEquals("广东省", v.get("province").getAsString());
        assertEquals("陈老板", v.get("responsible_name").getAsString());
        // The backend serves uploaded images under /files/, so this shows the logo was stored as
        // an upload.
        assertTrue(v.getAsJsonObject("pavilion_logo").get("url").getAsString().contains("/files/"));
        assertEquals(1, v.getAsJsonArray("scene_pic").size());
    }

    @Test
    public void registerFormAsksForNameLogoAndContactFirst() throws Exception {
        // Submitting after each missing field reveals the order of the checks: name, logo, contact
        // name, phone, then detailed address.
        device.act("tap me_venue");
        device.act("tap 注册");
        assertTrue(device.act("tap submit").contains("场馆名称必填项"));
        device.act("type venue_name 缺项测试馆");
        assertTrue(device.act("tap submit").contains("场馆logo必须上传"));
        device.act("tap avatar");
        device.act("pick " + Pictures.png(tmp, 0xff2222cc));
        assertTrue(device.act("tap submit").contains("负责人姓名，请填写"));
        device.act("type venue_personname 陈老板");
        assertTrue(device.act("tap submit").contains("场馆电话必填项"));
        device.act("type venue_phone 13911112222");
        assertTrue(device.act("tap submit").contains("场馆详细地址是必填项"));
        assertEquals(RegisVenueActivity.class, device.top().getClass());
        // venue returns null when no venue has that name, so nothing reached the backend while a
        // field was missing.
        assertEquals(null, Device.backend().venue("缺项测试馆"));
    }

    @Test
    public void venueInfoEditsAndSavesNamePriceLogoAndPictures() throws Exception {
        String name = "编辑测试馆" + System.nanoTime() % 100000;
        register(name);
        JsonObject before = Device.backend().venue(name);
        // Approving through the backend skips the review delay, so tapping the venue opens its
        // info screen instead of the under-review message.
        Device.backend().approveVenue(before.get("id").getAsInt());
        // Leaving and re-entering My venues brings the list up again after the approval.
        device.act("back");
        device.act("tap me_venue");
        String screen = device.act("tap " + name);
        assertEquals(VenueInfoActivity.class, device.top().getClass());
        // The address line joins province, city and area with no separators.
        assertTrue(screen, screen.contains("venue_personname1 AppCompatTextView \"陈老板\"") && screen.contains("广东省广州市天河区"));

        screen = device.act("tap image");
        assertEquals(VenueImageActivity.class, device.top().getClass());
        // The picture viewer counts the single scene picture that was registered.
        assertTrue(screen, screen.contains("\"1/1\""));
        device.act("back");

        device.act("tap 修改");
        // Typing nothing clears the name, which must be refused before the real edit is made.
        device.act("type venue_name ");
        assertTrue(device.act("tap submit").contains("场馆名称必填项"));
        device.act("type venue_name " + name + "新");
        device.act("type venue_money 15元/小时");
        device.act("tap avatar");
        device.act("pick " + Pictures.png(tmp, 0xff888800));
        device.act("tap dismiss_iv");          // drops the registered picture, leaving the add cell
        device.act("tap img");
        device.act("pick " + Pictures.png(tmp, 0xff008888));
        screen = device.act("tap submit");
        assertTrue(screen, screen.contains("场馆信息更新成功") && screen.contains(name + "新"));
        assertEquals(MyVenueActivity.class, device.top().getClass());

        JsonObject after = Device.backend().venue(name + "新");
        // The edited venue keeps its id, so saving updated the existing record rather than
        // registering a new one.
        assertEquals(before.get("id"), after.get("id"));
        assertEquals("15元/小时", after.get("charge_stand").getAsString());
        // A new logo id and a changed scene picture show that both images were uploaded again. The
        // picture count stays at 1 because the old picture was dropped before the new one was
        // added.
        assertNotEquals(before.getAsJsonObject("pavilion_logo").get("id"), after.getAsJsonObject("pavilion_logo").get("id"));
        assertEquals(1, after.getAsJsonArray("scene_pic").size());
        assertNotEquals(before.getAsJsonArray("scene_pic").get(0), after.getAsJsonArray("scene_pic").get(0));
    }
}
