/*
 * Carries six app payment request parameters, all as strings, rather than a single name and value.
 */
package com.raldarex.gamecontest.models;

public class NameValuePair {
    public String appid;
    public String noncestr;
    public String packages;
    public String partnerid;
    public String prepayid;
    public String timestamp;
}
