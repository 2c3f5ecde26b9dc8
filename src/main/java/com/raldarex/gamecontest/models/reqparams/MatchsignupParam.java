/*
 * Sign-up holder in which even match_id and match_game_id are strings, and nothing here validates
 * them.
 */
package com.raldarex.gamecontest.models.reqparams;

public class MatchsignupParam {

    public String team_name;
    public String plays;
    public String real_name;
    public String mobile;
    public String qq;
    public String match_id;
    public String match_name;
    public String match_game_id;
}
