package com.raldarex.gamecontest;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldarex.gamecontest.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import backend.Backend;
import device.Device;

/** What the screen tests share: the device, a patient act, signing in on the screens, and
 * calls to the backend for what another user does meanwhile. */
public class Screens {
    public final Device device = new Device();
    public final Backend backend = Device.backend();
    protected static final Random RANDOM = new Random();

    /** Runs a command (again while its view is not shown yet), then shows until the screen has the text. */
    public String act(String cmd, String expect) throws Exception {
        String s = device.act(cmd);
        // After 30 retries the error text is returned as it is, not thrown.
        for (int i = 0; i < 30 && s.startsWith("error:"); i++) {
            device.act("show");
            s = device.act(cmd);
        }
        // Also capped at 30; the last screen text comes back even without expect, so callers check
        // it.
        for (int i = 0; i < 30 && !s.contains(expect); i++) s = device.act("show");
        return s;
    }

    public String act(String cmd) throws Exception {
        // Every string contains "", so this waits only through the error retries.
        return act(cmd, "");
    }

    /** Starts the app as the launcher does and signs in on the login screen the me tab opens. */
    public String login(String phone) throws Exception {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Each step waits for what the next needs: the login button, each typed value, then the
        // competition entry.
        act("tap me", "btn_login");
        act("type phone_num " + phone, phone);
        // Must match the password call() signs in with, as both use the same test users.
        act("type password abc12345", "abc12345");
        return act("tap btn_login", "entry_my_competition");
    }

    /** A call to the backend as the user with this phone (null: a guest); answers the envelope. */
    public JsonObject call(String phone, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        if (phone != null) {
            // Each call with a phone signs in again as a guest call first, so every such call
            // costs one extra request.
            String token = call(null, "/api/login", "{\"phone\":\"" + phone + "\",\"password\":\"abc12345\"}")
                    .getAsJsonObject("data").get("token").getAsString();
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // getInputStream throws on an error status, so an error envelope arrives as an
            // exception, not a JsonObject.
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
