/*
 * team_id and team_logo are ints, zero by default; every other field is a string, null until set.
 */
package com.raldarex.gamecontest.models.reqparams;

public class TeamParam {
    public int team_id;
    public String name;
    public String game_id;
    public String introduction;
    public String address;
    public String trainer;
    public String honor;
    public int team_logo;
    public String leader;
    public String province;
    public String city;
    public String area;
}
