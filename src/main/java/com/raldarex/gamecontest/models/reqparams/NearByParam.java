/*
 * The boxed coordinates and notMe may be null, while itemId defaults to zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class NearByParam {
    public Double longitude;
    public Double latitude;
    public int itemId;
    public String searchText;
    public Boolean notMe;
}
