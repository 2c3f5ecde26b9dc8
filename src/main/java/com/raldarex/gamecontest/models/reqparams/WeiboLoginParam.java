/*
 * Holds Weibo login profile and token strings, all null until assigned.
 */
package com.raldarex.gamecontest.models.reqparams;

public class WeiboLoginParam {

    public String name;
    public String iconurl;
    public String accessToken;
    public String uid;
    public String expiresIn;
    public String gender;
    public String locatiton;

}
