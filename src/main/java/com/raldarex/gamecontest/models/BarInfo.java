/*
 * Serializable description of one bar venue: location by province, city and coordinates, star
 * rating, media links and text details. Coordinates and region ids are boxed, so they may be null
 * when absent.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class BarInfo implements Serializable {
    public int id;
    public String name;
    public String provinceName;
    public String cityName;
    public String detailAddr;
    public int star;
    public String iconUrl;
    public String hardware;
    public String pics;
    public String description;
    public String videoUrl;
    public String rates;// 消费情况
    public String nearBattle;//周边赛事
    public String bosName;
    public String contact;
    public String activityRute;//活动路线
    public Double longitude, latitude;
    public Integer provinceId;
    public Integer cityId;
}
