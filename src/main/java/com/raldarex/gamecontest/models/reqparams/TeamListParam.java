/*
 * Here game_id is an int, while other holders keep it a string.
 */
package com.raldarex.gamecontest.models.reqparams;

public class TeamListParam {
    public int game_id;
    public String keyword;
    public int is_self;

}
