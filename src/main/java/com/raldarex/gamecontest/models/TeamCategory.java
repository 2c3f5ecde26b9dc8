/*
 * A city's groups, with the city id and its province and city names.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class TeamCategory {
    public int cityId;
    public String provinceName;
    public String cityName;
    public List<GroupInfo> groups;
}
