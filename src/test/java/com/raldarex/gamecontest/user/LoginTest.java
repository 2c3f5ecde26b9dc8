/*
 * Starts each test as a guest on MainActivity and logs in through the login screen, checking
 * UserManager state, toasts and where navigation ends. Taps that wait on a server answer go
 * through s.act together with a marker text: "== " plus an activity class name, "toast" or the
 * phone number. Accounts 13800000001 to 13800000003 sign in with abc12345, and 13800000098 is used
 * as a number with no account.
 */
package com.raldarex.gamecontest.user;

import android.content.Intent;

import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.competition.CompetitionActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with phone and password from the main screen, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Screens s = new Screens();
    private final Device device = s.device;

    @Before
    public void startApp() throws Exception {
        Device.backend();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void meTabLoginComesBackToMainSignedIn() throws Exception {
        device.act("tap me");
        device.act("type phone_num 13800000001");
        device.act("type password abc12345");
        // A successful login returns to the main screen.
        s.act("tap btn_login", "== " + MainActivity.class.getName());
        assertTrue(UserManager.getInstance().isLogged());
        // A logged-in user has a positive id, while a logged-out one reads -1.
        assertTrue(UserManager.getInstance().getUserId() > 0);

        // The me tab shows the nickname stored for this account.
        String me = s.act("tap me", "13800000001");
        assertTrue(me, me.contains("me_name AppCompatTextView \"风行者\""));
    }

    @Test
    public void loginRulesRememberedPasswordAndLogout() throws Exception {
        String screen = device.act("tap me");
        // The button stays disabled with no input and with a phone alone, and is only enabled once
        // a password is typed too.
        assertTrue(screen, screen.contains("btn_login AppCompatButton \"登录\" [disabled]"));
        screen = device.act("type phone_num 13800000002");
        assertTrue(screen, screen.contains("btn_login AppCompatButton \"登录\" [disabled]"));
        device.act("type password wrong123");
        screen = s.act("tap btn_login", "toast");
        assertTrue(screen, screen.contains("toast: 登录失败,密码错误"));
        device.act("type phone_num 13800000098");
        screen = s.act("tap btn_login", "toast");
        // Only the phone is changed here, and the wrong password from above is kept. The server
        // then reports the unregistered number instead.
        assertTrue(screen, screen.contains("toast: 登录失败,该手机号未注册"));
        // The next /api/login answer is made a 500. The toast then ends right after its plain
        // failure text, no dialog remains on screen, and nobody is logged in.
        s.backend.failNext("/api/login", 500);
        screen = s.act("tap btn_login", "toast");
        assertTrue(screen, screen.contains("toast: 登录失败\n") && !screen.contains("-- dialog"));
        assertFalse(UserManager.getInstance().isLogged());

        device.act("type phone_num 13800000002");
        device.act("type password abc12345");
        // remember_pwd is ticked so that the form is refilled after logout.
        device.act("tap remember_pwd");
        s.act("tap btn_login", "== " + MainActivity.class.getName());
        s.act("tap me", "13800000002");
        screen = device.act("tap me_logout");
        assertEquals(MobileLoginActivity.class, device.top().getClass());
        assertFalse(UserManager.getInstance().isLogged());
        // Logout resets the user id to -1 and opens the login screen.
        assertEquals(-1, UserManager.getInstance().getUserId());
        assertTrue(screen, screen.contains("phone_num AppCompatEditText \"13800000002\""));
        assertTrue(screen, screen.contains("password AppCompatEditText \"abc12345\""));
        // After logout the form holds the remembered phone and password. The button line ends
        // right after its label with no disabled mark, so the button is enabled.
        assertTrue(screen, screen.contains("btn_login AppCompatButton \"登录\"\n"));
    }

    @Test
    public void guestMyCompetitionGoesToLoginThenOpensAfterLogin() throws Exception {
        String screen = device.act("tap entry_my_competition");
        assertEquals(MobileLoginActivity.class, device.top().getClass());
        // A guest tapping my competitions is sent to login first.
        assertTrue(screen, screen.contains("当前为游客状态"));
        device.act("type phone_num 13800000003");
        device.act("type password abc12345");
        s.act("tap btn_login", "== " + MainActivity.class.getName());

        device.act("tap entry_my_competition");
        // After login the same entry opens the competition screen directly.
        assertEquals(CompetitionActivity.class, device.top().getClass());
    }
}
