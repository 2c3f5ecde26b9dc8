/*
 * Every field is a String, dates and max_enroll_num included, so parsing and range checks rest
 * with whoever reads them.
 */
package com.raldarex.gamecontest.models.reqparams;

public class Matchparam {

    public String name;
    public String game_id;
    public String match_start;
    public String match_introduction;
    public String match_area;
    public String max_enroll_num;
    public String enroll_type;
    public String enroll_start;
    public String enroll_end;
    public String mobile;
    public String sponsor_qq;
    public String sponsor_qq_group;
    public String match_type;
    public String first;
    public String second;
    public String third;
}
