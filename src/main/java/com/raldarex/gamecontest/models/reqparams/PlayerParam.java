/*
 * Holds a real name and a game id, both as strings.
 */
package com.raldarex.gamecontest.models.reqparams;

public class PlayerParam {
    public String real_name;
    public String game_id;
}
