/*
 * Serializable full description of a battle: schedule, sponsors, venue, bonuses, the two groups,
 * rules, stream link, deposit and positions on three boards. Place is the compact venue summary
 * that CompetitionEvent also reuses.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class StartBattle implements Serializable {

    /**
     * Compact venue with name, id, city, province and star rating.
     */
    public static class Place implements Serializable {
        public String name;
        public int id;
        public String cityName;
        public String provinceName;
        public int star;
    }

    public int id;                    //战役ID
    public String name;               //战役名称
    /**
     * startTime and gameTime are both long values; nothing in this class fixes their unit.
     */
    public long startTime;            //开始报名时间
    public String sponsor;            //主办方
    public String titleSponsor;       //冠名赞助商
    public Place place;               //比赛场馆
    public double firstBonus;         //第一门槛奖金
    public double secondBonus;        //第二门槛奖金
    public long gameTime;             //比赛时间
    public GroupInfo redGroup;        //红队
    public GroupInfo blueGroup;       //蓝队
    public String rules;              //详细规则
    public String online;             //直播链接地址
    public double deposit;            //押金
    public int allOrder;              //总榜名次
    public int cityOrder;             //地区榜名次
    public String otherRule;          //其他规则信息
    public int placeOrder;            //场馆榜名次

}
