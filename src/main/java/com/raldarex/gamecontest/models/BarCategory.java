/*
 * Groups a province's id and name with the list of bar places in it.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class BarCategory {
    public int provinceId;
    public String provinceName;
    public List<BarInfo> places;
}
