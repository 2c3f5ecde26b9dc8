/*
 * Response wrapper for a challenge list: a message, a numeric code and a list of entries, all
 * reached through plain getters and setters with no logic of their own.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class ChallengeBean {

    private String msg;
    private int code;
    /**
     * Null until set; getData returns this same list reference.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One challenge entry; its times and money are held as strings, with no parsing or validation
     * in this class.
     */
    public static class DataBean {

        private int challenge_id;
        private int arena_id;
        private String win_lose_at;
        private String match_start_at;
        private String challenge_name;
        private String challenge_phone;
        /**
         * Status is text here, unlike the integer status codes in BattleInfo.
         */
        private String status;
        /**
         * Amount held as text, so any arithmetic needs parsing by the caller.
         */
        private String money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getChallenge_id() {
            return challenge_id;
        }

        public void setChallenge_id(int challenge_id) {
            this.challenge_id = challenge_id;
        }

        public int getArena_id() {
            return arena_id;
        }

        public void setArena_id(int arena_id) {
            this.arena_id = arena_id;
        }

        public String getWin_lose_at() {
            return win_lose_at;
        }

        public void setWin_lose_at(String win_lose_at) {
            this.win_lose_at = win_lose_at;
        }

        public String getMatch_start_at() {
            return match_start_at;
        }

        public void setMatch_start_at(String match_start_at) {
            this.match_start_at = match_start_at;
        }

        public String getChallenge_name() {
            return challenge_name;
        }

        public void setChallenge_name(String challenge_name) {
            this.challenge_name = challenge_name;
        }

        public String getChallenge_phone() {
            return challenge_phone;
        }

        public void setChallenge_phone(String challenge_phone) {
            this.challenge_phone = challenge_phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
