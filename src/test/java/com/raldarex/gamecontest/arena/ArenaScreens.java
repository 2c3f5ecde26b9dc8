package com.raldarex.gamecontest.arena;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import backend.Backend;
import device.Device;

/** What the arena tests share: the device, a patient act, signing in on the screens, and setup calls
 * to the backend for what another user does meanwhile. */
class ArenaScreens {
    final Device device = new Device();
    final Backend backend = Device.backend();
    static final Random RANDOM = new Random();

    /** Runs a command (again while its view is not shown yet), then shows until the screen has the text. */
    String act(String cmd, String expect) throws Exception {
        String s = device.act(cmd);
        for (int i = 0; i < 30 && s.startsWith("error:"); i++) {
            device.act("show");
            s = device.act(cmd);
        }
        for (int i = 0; i < 30 && !s.contains(expect); i++) s = device.act("show");
        return s;
    }

    String act(String cmd) throws Exception {
        return act(cmd, "");
    }

    /** Starts the app and signs in on the login screen the me tab opens. */
    void login(String phone) throws Exception {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        act("tap me", "btn_login");
        act("type phone_num " + phone);
        act("type password abc12345");
        act("tap btn_login", "content_index");
    }

    /** A start time days ahead, with random minutes so list rows can be told apart by it. */
    static String future(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()
                + days * 86400000L + RANDOM.nextInt(100000) * 60000L)).replaceAll("..$", "00");
    }

    static String unique(String prefix) {
        return prefix + (10000 + RANDOM.nextInt(90000));
    }

    /** A call to the backend as the user with this phone (null: a guest); answers the envelope. */
    JsonObject call(String phone, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        if (phone != null) {
            String token = call(null, "/api/login", "{\"phone\":\"" + phone + "\",\"password\":\"abc12345\"}")
                    .getAsJsonObject("data").get("token").getAsString();
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Creates an arena (or a direct challenge) as that user; answers its id. */
    int arena(String phone, String json) throws Exception {
        JsonObject r = call(phone, "/api/arena/store", json);
        if (r.get("code").getAsInt() != 200) throw new AssertionError(r.toString());
        return r.getAsJsonObject("data").get("id").getAsInt();
    }
}
