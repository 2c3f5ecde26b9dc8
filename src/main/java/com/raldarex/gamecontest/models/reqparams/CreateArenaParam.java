package com.raldarex.gamecontest.models.reqparams;

/**
 * 发起约战
 */
public class CreateArenaParam {


    /**
     * prize_type : 0
     * prize : 10/0
     * is_team : 1
     * server_area : 广州7区
     * start_time : 2017-07-15 20:00:00
     * number_limit : 20
     * rule : 遵守约战规则
     * challenge_need_money : 20
     * contact : 微信
     * wx : 3322
     * qq : 3322
     * be_challenged_team_id : 10001
     * be_challenged_user_id : 3322
     * game_id : 5  --参赛头像最小单位是几人
     * game_account : 500071
     * model : 普通模式
     */

    public String prize_type;// 0积分  1虚拟币  2 道具
    /**
     * The prize is one string holding the large and small awards, split by a slash, as in "10/0".
     */
    public String prize;// 大奖/小奖
    public int is_team;//开放给 0 好友 1 战队
    public String server_area;
    public String start_time;
    /**
     * Kept as a string like the other counts here, so numbers are written as text, e.g. "20".
     */
    public String number_limit;  //参赛名额限制
    public String rule;
    public String challenge_need_money;  //挑战该约战，参赛者需要付的身价
    public String wx;
    public String qq;
    public String contact;

    public String game_id;
    public String model;

    /**
     * Defaults to 0 when no single user is challenged; the same holds for the team id.
     */
    public int be_challenged_user_id;
    public int be_challenged_team_id;
    /**
     * Package-private with accessors, so it is read and written through the getter and setter
     * pair.
     */
    String[] game_account;

    public String[] getGame_account() {
        return game_account;
    }

    public void setGame_account(String[] game_account) {
        this.game_account = game_account;
    }
}
