/*
 * Profile fields of the current user: account name, type, names, creation, update and last login
 * times, avatar, referrer, email, level points, address, region ids and phone.
 */
package com.raldarex.gamecontest.models;

//查询我的个人信息
public class MyInfo {
    public int id;
    public String userName;
    public int type;
    public String realName;
    public String nickName;
    public long createdTime;
    public long updatedTime;
    public long lastLoginTime;
    public String headImgUrl;
    public String referer;
    public String email;
    public int levelPoint;
    public String address;
    public int provinceId;
    public int cityId;
    public String phone;
}
