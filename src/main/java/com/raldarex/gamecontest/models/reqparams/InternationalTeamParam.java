/*
 * Team filter holder in which searchText starts empty while both Boolean flags start null.
 */
package com.raldarex.gamecontest.models.reqparams;

public class InternationalTeamParam {
    public Integer itemId;
    public Boolean international;
    public String searchText = "";
    public Boolean profession;
}
