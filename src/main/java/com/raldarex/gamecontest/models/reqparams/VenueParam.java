/*
 * pavilion_id, business_license and pavilion_logo are ints defaulting to zero; all other fields,
 * including charge_stand and scene_pic, are strings that stay null until set.
 */
package com.raldarex.gamecontest.models.reqparams;

public class VenueParam {
    public String name;
    public String province;
    public String city;
    public String area;
    public String address;
    public String readme;
    public String charge_stand;
    public String regular_match;
    public String mark_action;
    public int pavilion_id;
    public String responsible_name;
    public String contact_phone;
    public String hardware;
    public String scene_pic;
    public int business_license;
    public int pavilion_logo;
}
