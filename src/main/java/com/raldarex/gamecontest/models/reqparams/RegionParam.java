/*
 * Both the province id and the city id default to one, not zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class RegionParam {
    public int provinceId = 1;
    public int cityId = 1;
}
