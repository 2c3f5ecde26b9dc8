/*
 * Holds QQ login profile and token data, with expiresIn kept as a string.
 */
package com.raldarex.gamecontest.models.reqparams;

public class QQLoginParam {
    public String name;
    public String iconurl;
    public String province;
    public String city;
    public String gender;
    public String accessToken;
    public String openid;
    public String uid;
    public String expiresIn;
}
