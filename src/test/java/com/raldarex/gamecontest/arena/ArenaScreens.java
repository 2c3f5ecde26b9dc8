package com.raldarex.gamecontest.arena;

import com.google.gson.JsonObject;
import com.raldarex.gamecontest.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The shared screens, with the arena tests' setup: start times, unique names, arenas made by another user. */
class ArenaScreens extends Screens {
    /** A start time days ahead, with random minutes so list rows can be told apart by it. */
    static String future(int days) {
        // The last two characters, the seconds, become 00, so the time is always whole minutes.
        // For example, future(2) adds 172800000 ms plus 0 to 99999 minutes; the format uses the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()
                + days * 86400000L + RANDOM.nextInt(100000) * 60000L)).replaceAll("..$", "00");
    }

    static String unique(String prefix) {
        // The number is always five digits, from 10000 to 99999.
        return prefix + (10000 + RANDOM.nextInt(90000));
    }

    /** Creates an arena (or a direct challenge) as that user; answers its id. */
    int arena(String phone, String json) throws Exception {
        // Any reply code other than 200 fails the test at once, with the whole reply as the
        // message.
        JsonObject r = call(phone, "/api/arena/store", json);
        if (r.get("code").getAsInt() != 200) throw new AssertionError(r.toString());
        return r.getAsJsonObject("data").get("id").getAsInt();
    }
}
