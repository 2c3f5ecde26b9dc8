/*
 * Carries only a game id string, which is null until set.
 */
package com.raldarex.gamecontest.models.reqparams;

public class PlayersBean {

    public String game_id;// 游戏ID
}
