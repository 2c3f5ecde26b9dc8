/*
 * Each test registers a fresh account with Accounts.signIn, launches MainActivity and opens the me
 * tab once it shows that account's phone. The tests then use daily sign-in, the coin detail,
 * renaming, avatar upload, binding a withdrawal account and the sponsorship page. They check
 * toasts and screen texts and, for coins, the count the backend keeps for the phone.
 */
package com.raldarex.gamecontest.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.user.me.BindPayModeActivity;
import com.raldarex.gamecontest.ui.user.me.CommercialsponrshipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me tab of a signed-in user: info, sign-in, coin detail, rename, avatar, withdrawal account, sponsorship. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private final Screens s = new Screens();
    private final Device device = s.device;
    /**
     * This is a fresh number for each test, set in the before hook. It is used to recognise the me
     * tab and to read the account's coins.
     */
    private String phone;

    @Before
    public void signInAndOpenMeTab() throws Exception {
        Device.backend();
        phone = Accounts.signIn();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The account is new, so the day's sign-in has not happened yet and the coins start at the
        // registration bonus.
        s.act("tap me", phone);
    }

    @Test
    public void dailySignInOnceAndCoinDetail() throws Exception {
        String screen = s.act("tap me_sign", "toast");
        assertTrue(screen, screen.contains("toast: 签到成功"));
        // 110 is the 100 registration bonus plus 10 for today's sign-in, the two lines the coin
        // detail lists below.
        screen = s.act("show", "运动币：110");
        assertEquals(110, Device.backend().coins(phone));
        screen = s.act("tap me_sign", "toast");
        assertTrue(screen, screen.contains("toast: 签到失败,今天已经签到过了"));
        // A second sign-in on the same day is refused and leaves the balance at 110.
        assertEquals(110, Device.backend().coins(phone));

        screen = s.act("tap me_money_detail", "-- dialog");
        assertTrue(screen, screen.contains("每日签到  +10") && screen.contains("注册奖励  +100"));
    }

    @Test
    public void renameRejectsAnEmptyName() throws Exception {
        // The rename field is addressed by its current text, the default nickname. For a phone
        // such as 13760012345 that is "用户2345", from substring(7), the last four digits. Typing
        // nothing after it leaves the field empty.
        String name = "用户" + phone.substring(7);
        device.act("tap me_rename");
        device.act("type " + name);
        String screen = device.act("tap 确定");
        assertTrue(screen, screen.contains("toast: 昵称不能为空"));

        device.act("tap me_rename");
        device.act("type " + name + " 无影剑");
        screen = s.act("tap 确定", "me_name AppCompatTextView \"无影剑\"");
        assertTrue(screen, screen.contains("me_name AppCompatTextView \"无影剑\""));
    }

    @Test
    public void avatarUpload() throws Exception {
        // The avatar is a 64x64 solid red PNG written to the app's cache directory.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        device.act("tap me_upload_avatar");
        String screen = s.act("pick " + png.getPath(), "toast");
        assertTrue(screen, screen.contains("toast: 头像已更新"));
    }

    @Test
    public void withdrawalAccountAndSponsorshipPage() throws Exception {
        device.act("tap me_bind_pay");
        assertEquals(BindPayModeActivity.class, device.top().getClass());
        device.act("type alipay_name 李四");
        device.act("type alipay_account li4@example.com");
        device.act("type bank_username 李四");
        device.act("type bank_account 6225880000000000");
        String screen = s.act("tap save", "toast");
        // With the Alipay fields and the bank number filled but no bank name, save fails on the
        // bank part.
        assertTrue(screen, screen.contains("toast: 绑定银联信息失败:请填写开户银行"));
        device.act("type bank_name 招商银行");
        screen = s.act("tap save", "toast");
        assertTrue(screen, screen.contains("toast: 绑定成功"));
        // A successful save closes the page and returns to the main screen.
        assertEquals(MainActivity.class, device.top().getClass());

        screen = s.act("tap me_bind_pay", "招商银行");
        // Reopening the page shows the saved values.
        assertTrue(screen, screen.contains("alipay_account AppCompatEditText \"li4@example.com\""));
        assertTrue(screen, screen.contains("bank_account AppCompatEditText \"6225880000000000\""));
        device.act("type alipay_name ");
        screen = s.act("tap save", "toast");
        // Clearing the Alipay name makes save fail on the Alipay part, and back then leaves the
        // page.
        assertTrue(screen, screen.contains("toast: 绑定支付宝信息失败：请填写姓名"));
        device.act("back");

        screen = device.act("tap me_sponsor");
        assertEquals(CommercialsponrshipActivity.class, device.top().getClass());
        assertTrue(screen, screen.contains("赛事冠名"));
        // The sponsorship page's 返回 control returns to the main screen.
        device.act("tap 返回");
        assertEquals(MainActivity.class, device.top().getClass());
    }
}
