/*
 * Every filter field is boxed or a string, so each may be null.
 */
package com.raldarex.gamecontest.models.reqparams;

public class RegionTeamParam {

    public Integer cityId;
    public Integer provinceId;
    public Integer itemId;
    public Boolean notMe;
    public String searchText;
}
