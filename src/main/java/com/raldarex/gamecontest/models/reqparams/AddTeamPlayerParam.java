package com.raldarex.gamecontest.models.reqparams;

/**
 * 队员信息
 */
public class AddTeamPlayerParam {

    /**
     * real_name : dassd
     * game_id : afadsad
     * contact : fsada
     * team_id : 10001
     * avatar : 0
     */

    public String real_name;
    /**
     * Optional fields are left null when the user skips them.
     */
    public String game_id;
    public String contact;
    public int team_id;
    /**
     * Only the values 0, 1 and 2 are expected here, per the field's own note.
     */
    public int avatar;//0  1  2
}
