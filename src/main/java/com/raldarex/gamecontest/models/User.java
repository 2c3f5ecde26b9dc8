package com.raldarex.gamecontest.models;

import java.io.Serializable;

/**
 * Must stay Serializable because GroupMember, and through it BaseInfo, hold it.
 */
public class User implements Serializable {
    public int id;
    public String name;//姓名
    /**
     * sex is an int code.
     */
    public int sex;//性別
    public String birthday;//生日
    public String headImgUrl;//header头像
    public String job;//职业
    public String nation;//民族
    public String country;//国籍
    public String prosperity;//国家昌盛
    public String pics;//照片
    public String gameAccount;//游戏id
    public String gameArchives;//游戏档案与荣誉
    public String agoGroup;//往届战队
    public String nowGroup;//目前战队
    public String birthplace;
}
