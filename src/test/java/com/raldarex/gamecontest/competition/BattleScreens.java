package com.raldarex.gamecontest.competition;

import com.google.gson.JsonObject;
import com.raldarex.gamecontest.Screens;

/** The shared screens, with the battle, chat, message and pay tests' setup: what the other side of a
 * battle does meanwhile. */
public class BattleScreens extends Screens {
    /** A first bonus no other battle has, so its row ("挑战金额N.0") can be told apart. */
    public static int bonus() {
        // Always four digits, 1000 to 9999, so the row text reads like "挑战金额4321.0".
        return 1000 + RANDOM.nextInt(9000);
    }

    /** The user with this phone challenges 天辉's personal entry (group 16) for 英雄联盟, as the request
     * screen would; answers the battle's id. */
    public int challengeTianhui(String phone, String titleSponsor, int bonus, String startTime) throws Exception {
        // The second bonus is always 50, and the name is the sponsor plus "杯英雄联盟挑战赛", which the
        // tests use to look the battle up.
        JsonObject o = call(phone, "/api/gcm/battle/initiate", "{\"blueGroupId\":16,\"itemId\":2,\"firstBonus\":" + bonus
                + ",\"secondBonus\":50,\"startTime\":\"" + startTime + "\",\"placeId\":21,\"rules\":\"B03\",\"titleSponsor\":\""
                + titleSponsor + "\",\"name\":\"" + titleSponsor + "杯英雄联盟挑战赛\"}");
        return o.getAsJsonObject("content").get("id").getAsInt();
    }
}
