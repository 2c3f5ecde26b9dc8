package com.raldarex.gamecontest.competition;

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

/** What the battle, chat, message and pay tests share: the device, a patient act, signing in on the
 * screens, and setup calls to the backend for what the other side of a battle does meanwhile. */
public class BattleScreens {
    public final Device device = new Device();
    public final Backend backend = Device.backend();
    static final Random RANDOM = new Random();

    /** Runs a command (again while its view is not shown yet), then shows until the screen has the text. */
    public String act(String cmd, String expect) throws Exception {
        String s = device.act(cmd);
        for (int i = 0; i < 30 && s.startsWith("error:"); i++) {
            device.act("show");
            s = device.act(cmd);
        }
        for (int i = 0; i < 30 && !s.contains(expect); i++) s = device.act("show");
        return s;
    }

    /** Starts the app as the launcher does and signs in on the login screen the me tab opens. */
    public String login(String phone) throws Exception {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        act("tap me", "btn_login");
        act("type phone_num " + phone, phone);
        act("type password abc12345", "abc12345");
        return act("tap btn_login", "entry_my_competition");
    }

    /** A first bonus no other battle has, so its row ("挑战金额N.0") can be told apart. */
    public static int bonus() {
        return 1000 + RANDOM.nextInt(9000);
    }

    /** The user with this phone challenges 天辉's personal entry (group 16) for 英雄联盟, as the request
     * screen would; answers the battle's id. */
    public int challengeTianhui(String phone, String titleSponsor, int bonus, String startTime) throws Exception {
        JsonObject o = call(phone, "/api/gcm/battle/initiate", "{\"blueGroupId\":16,\"itemId\":2,\"firstBonus\":" + bonus
                + ",\"secondBonus\":50,\"startTime\":\"" + startTime + "\",\"placeId\":21,\"rules\":\"B03\",\"titleSponsor\":\""
                + titleSponsor + "\",\"name\":\"" + titleSponsor + "杯英雄联盟挑战赛\"}");
        return o.getAsJsonObject("content").get("id").getAsInt();
    }

    /** A call to the backend as the user with this phone; answers the envelope. */
    public JsonObject call(String phone, String path, String json) throws Exception {
        String token = post("/api/login", null, "{\"phone\":\"" + phone + "\",\"password\":\"abc12345\"}")
                .getAsJsonObject("data").get("token").getAsString();
        return post(path, token, json);
    }

    private JsonObject post(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
