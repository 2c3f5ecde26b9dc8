package com.raldarex.gamecontest.user;

import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.SendsmsParam;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.LoginParam;
import com.raldarex.gamecontest.models.reqparams.RegisterParam;

import java.io.IOException;

import device.Device;

/** Test setup: fresh accounts (password abc123) made through the app's own UserService calls. */
public class Accounts {
    /** Registers a fresh phone number and returns it. */
    public static String register() throws IOException {
        // 1376 plus seven digits of microseconds gives 11 digits, e.g. nanoTime 123456789012 →
        // 3456789 → 13763456789; RegisterTest uses 1375, so the two never collide.
        String phone = "1376" + String.format("%07d", System.nanoTime() / 1000 % 10000000);
        UserService users = ApiManager.getInstance().prepare(UserService.class);
        // The reply is ignored; the code is read from the backend instead.
        users.getSendsms(new SendsmsParam(phone, 1)).execute();
        RegisterParam param = new RegisterParam();
        param.phone = phone;
        param.password = "abc123";
        param.code = Device.backend().lastSmsCode(phone);
        // Anything but code 200 aborts the test setup.
        if (users.register(param).execute().body().getCode() != 200) throw new IllegalStateException("register " + phone);
        return phone;
    }

    /** Registers a fresh phone number, signs it in as the login screen does, and returns it. */
    public static String signIn() throws IOException {
        String phone = register();
        LoginParam param = new LoginParam();
        param.phone = phone;
        param.password = "abc123";
        UserToken.DataBean data = ApiManager.getInstance().prepare(UserService.class).login(param).execute().body().getData();
        // Saving the token as the login screen does lets the app start signed in without the UI.
        UserManager.getInstance().saveToken(data.getToken(), data.getId(), data.getExpires());
        return phone;
    }
}
