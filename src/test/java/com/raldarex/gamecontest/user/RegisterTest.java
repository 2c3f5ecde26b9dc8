/*
 * Covers creating accounts through the register panel on the login screen, through the
 * step-by-step SMS and password screens, and through the choose screen that follows. Phones come
 * from freshPhone and SMS codes are read back with backend.lastSmsCode, so no real message is
 * needed. The failure cases check the toast text, that an unknown phone reads -1 coins, that
 * nobody is logged in, and that after a 500 answer no dialog remains.
 */
package com.raldarex.gamecontest.user;

import android.content.Intent;

import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.bar.EditBarActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.user.RegisterChooseActivity;
import com.raldarex.gamecontest.ui.user.RegisterPasswordActivity;
import com.raldarex.gamecontest.ui.user.team.ChooseGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registering: the login screen's register panel, and the SMS, password and choose screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Screens s = new Screens();
    private final Device device = s.device;
    private Backend backend;

    @Before
    public void startApp() throws Exception {
        backend = Device.backend();
    }

    /**
     * The number is 1375 followed by seven digits of microseconds: for nanoTime 987654321000 it is
     * 987654321 µs, modulo 10000000 gives 7654321, and the phone is 13757654321. %07d pads small
     * values, for example 42 becomes 0000042.
     */
    private static String freshPhone() {
        return "1375" + String.format("%07d", System.nanoTime() / 1000 % 10000000);
    }

    @Test
    public void registerPanelSendsCodeRegistersAndLogsIn() throws Exception {
        String phone = freshPhone();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.act("tap me");
        device.act("tap reset_btn");
        device.act("type phone_num_reset " + phone);
        String screen = s.act("tap request_sms_code", "[disabled]");
        // The countdown starts at 60. The pattern also allows 59 and 58 in case seconds pass
        // before the dump is read, and (?s) lets . span the multi-line dump.
        assertTrue(screen, screen.matches("(?s).*request_sms_code AppCompatTextView \"(60|59|58)\" \\[disabled\\].*"));
        device.act("type sms_code " + backend.lastSmsCode(phone));
        device.act("type pwd1 abc123");
        // reset_login registers the account and then logs it in, ending on the main screen.
        s.act("tap reset_login", "== " + MainActivity.class.getName());

        assertTrue(UserManager.getInstance().isLogged());
        // A new account starts with the 100-coin registration bonus.
        assertEquals(100, backend.coins(phone));
        screen = s.act("tap me", phone);
        assertTrue(screen, screen.contains("运动币：100"));
    }

    @Test
    public void registerPanelRules() throws Exception {
        String phone = freshPhone();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MobileLoginActivity.class));
        device.act("tap reset_btn");
        device.act("type phone_num_reset 13800000001");
        String screen = s.act("tap request_sms_code", "toast");
        assertTrue(screen, screen.contains("toast: 该手机号已注册"));
        // For an already-registered phone no code is sent, and the button keeps its label, so no
        // countdown started.
        assertTrue(screen, screen.contains("request_sms_code AppCompatTextView \"获取验证码\""));

        device.act("type phone_num_reset " + phone);
        s.act("tap request_sms_code", "[disabled]");
        device.act("type sms_code 000000");
        screen = device.act("type pwd1 12345678");
        // The button is enabled even with a digits-only password. The password rule is applied
        // only on tap: 12345678 and, later, abcdefg are refused, while abc123 passes.
        assertTrue(screen, screen.contains("reset_login AppCompatButton \"注册\"\n"));
        screen = device.act("tap reset_login");
        assertTrue(screen, screen.contains("toast: 密码不符合要求"));
        device.act("type pwd1 abc123");
        screen = s.act("tap reset_login", "toast");
        assertTrue(screen, screen.contains("toast: 注册失败,验证码错误"));
        // The backend reports -1 coins for a phone that has no account.
        assertEquals(-1, backend.coins(phone));
        assertFalse(UserManager.getInstance().isLogged());

        // A failed call closes the spinner: the register call, then the login after it.
        device.act("type sms_code " + backend.lastSmsCode(phone));
        backend.failNext("/api/register", 500);
        screen = s.act("tap reset_login", "toast");
        assertTrue(screen, screen.contains("toast: 注册失败\n") && !screen.contains("-- dialog"));
        // With the real code the register call now succeeds, so this 500 hits the login step.
        backend.failNext("/api/login", 500);
        screen = s.act("tap reset_login", "toast");
        assertTrue(screen, screen.contains("toast: 登录失败\n") && !screen.contains("-- dialog"));
    }

    @Test
    public void stepByStepRegistrationThenChooseScreen() throws Exception {
        String phone = freshPhone();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MobileLoginActivity.class));
        device.act("tap reset_btn");
        device.act("tap register_with_sms");
        device.act("type phone_num 1375");
        String screen = device.act("tap request_sms_code");
        // A four-digit phone is refused before any code is requested.
        assertTrue(screen, screen.contains("toast: 请输入正确的手机号"));
        device.act("type phone_num " + phone);
        // The sms_code field fills itself with the code the backend holds for this phone, without
        // the test typing it.
        screen = s.act("tap request_sms_code", "sms_code AppCompatEditText \"" + backend.lastSmsCode(phone) + "\"");
        assertTrue(screen, screen.contains("sms_code AppCompatEditText \"" + backend.lastSmsCode(phone) + "\""));

        device.act("tap btn_next");
        assertEquals(RegisterPasswordActivity.class, device.top().getClass());
        device.act("type password abcdefg");
        screen = device.act("tap btn_finish");
        assertTrue(screen, screen.contains("toast: 密码不符合要求"));
        device.act("type password abc123");
        // Finishing registers and logs in, then opens the choose screen.
        screen = s.act("tap btn_finish", "== " + RegisterChooseActivity.class.getName());
        assertTrue(screen, screen.contains("register_team AppCompatButton \"注册战队\""));
        assertEquals(100, backend.coins(phone));
        assertTrue(UserManager.getInstance().isLogged());

        // visite_as_tourist still reaches the main screen, where the me tab shows the new account.
        s.act("tap visite_as_tourist", "== " + MainActivity.class.getName());
        screen = s.act("tap me", phone);
        assertTrue(screen, screen.contains("me_phone AppCompatTextView \"" + phone + "\""));
    }

    @Test
    public void passwordStepShowsServerErrors() throws Exception {
        String phone = freshPhone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPasswordActivity.class);
        intent.putExtra("phone", phone);
        // 000000 is not the code sent to this phone, so the server refuses the registration.
        intent.putExtra("captcha", "000000");
        device.launch(intent);
        device.act("type password abc123");
        String screen = s.act("tap btn_finish", "toast");
        assertTrue(screen, screen.contains("toast: 注册失败,验证码错误"));

        // The same intent is launched again with a phone that is already registered.
        intent.putExtra("phone", "13800000001");
        device.launch(intent);
        device.act("type password abc123");
        screen = s.act("tap btn_finish", "toast");
        assertTrue(screen, screen.contains("toast: 注册失败,该手机号已注册"));
        // After a failure the password screen stays open so that the user can retry.
        assertEquals(RegisterPasswordActivity.class, device.top().getClass());

        // This tap repeats the registered-phone attempt, but the 500 answer gives only the plain
        // failure toast and no open dialog.
        backend.failNext("/api/register", 500);
        screen = s.act("tap btn_finish", "toast: 注册失败\n");
        assertTrue(screen, screen.contains("toast: 注册失败\n") && !screen.contains("-- dialog"));
    }

    @Test
    public void chooseScreenOpensEachRegistration() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterChooseActivity.class);
        device.launch(intent);
        device.act("tap register_team");
        assertEquals(ChooseGameActivity.class, device.top().getClass());
        // The purpose extra tells ChooseGameActivity which registration follows, and -1 shows that
        // the extra is missing.
        assertEquals(UserManager.TYPE_GROUP, device.top().getIntent().getIntExtra("purpose", -1));
        // The choose screen is launched again before each button because every tap leaves it.
        device.launch(intent);
        device.act("tap register_bar");
        assertEquals(EditBarActivity.class, device.top().getClass());
        device.launch(intent);
        device.act("tap register_personal");
        assertEquals(ChooseGameActivity.class, device.top().getClass());
        assertEquals(UserManager.TYPE_PERSONAL, device.top().getIntent().getIntExtra("purpose", -1));
        device.launch(intent);
        device.act("tap visite_as_tourist");
        assertEquals(MainActivity.class, device.top().getClass());
    }
}
