/*
 * Drives the forgot-password flow from the login screen through a test device that types into
 * views and taps them by id. The SMS codes it needs are read back from the backend's record of
 * sent messages. Each test starts from a freshly registered account on MobileLoginActivity. One
 * test resets the password and logs in with the new one. The other walks through the refusals
 * (unregistered number, weak password, wrong code) and then shows that the old password still
 * works.
 */
package com.raldarex.gamecontest.user;

import android.content.Intent;

import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.user.ResetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Resetting the password with an SMS code, from the login screen's "forgot password". */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private final Screens s = new Screens();
    private final Device device = s.device;
    private Backend backend;
    private String phone;

    @Before
    public void startApp() throws Exception {
        // The backend handle is kept only to read the SMS code the server generated for this
        // phone.
        backend = Device.backend();
        phone = Accounts.register();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MobileLoginActivity.class));
    }

    @Test
    public void resetThenLogInWithTheNewPassword() throws Exception {
        device.act("tap forget_pwd");
        device.act("type phone_num_reset " + phone);
        // The second argument names the screen state s.act should reach; "[disabled]" marks the
        // send-code button once a code has been sent.
        s.act("tap request_sms_code", "[disabled]");
        // lastSmsCode returns the newest code sent to the phone, so it has to be read after
        // request_sms_code has been tapped.
        device.act("type sms_code " + backend.lastSmsCode(phone));
        device.act("type pwd1 new456");
        String screen = s.act("tap reset_login", "toast");
        assertTrue(screen, screen.contains("toast: 密码重置成功"));
        // A successful reset closes the reset screen and returns to login.
        assertEquals(MobileLoginActivity.class, device.top().getClass());

        device.act("type phone_num " + phone);
        device.act("type password new456");
        s.act("tap btn_login", "== " + MainActivity.class.getName());
        assertTrue(UserManager.getInstance().isLogged());
    }

    @Test
    public void resetRules() throws Exception {
        device.act("tap forget_pwd");
        device.act("type phone_num_reset 13800000097");
        String screen = s.act("tap request_sms_code", "toast");
        assertTrue(screen, screen.contains("toast: 该手机号未注册"));

        device.act("type phone_num_reset " + phone);
        s.act("tap request_sms_code", "[disabled]");
        // 000000 serves here as a wrong code. The password rule is checked first, so abcdefgh is
        // refused before the code is ever looked at.
        device.act("type sms_code 000000");
        device.act("type pwd1 abcdefgh");
        screen = device.act("tap reset_login");
        assertTrue(screen, screen.contains("toast: 密码不符合要求"));
        device.act("type pwd1 new456");
        screen = s.act("tap reset_login", "toast");
        assertTrue(screen, screen.contains("toast: 重设密码失败，验证码错误"));
        assertEquals(ResetPasswordActivity.class, device.top().getClass());

        // the old password still holds
        device.act("back");
        device.act("type phone_num " + phone);
        device.act("type password abc123");
        // Reaching MainActivity with abc123 shows that the failed reset left the registered
        // password in place.
        s.act("tap btn_login", "== " + MainActivity.class.getName());
    }
}
