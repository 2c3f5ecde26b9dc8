/*
 * Models a challenge-arena list response for Gson: message, status code and a list of entries.
 * Each entry is keyed by arena_id rather than id and carries a status plus qq and wx fields; it
 * has no team_name or challenge_need_money. Field names are the JSON keys; missing numbers read as
 * 0 and missing objects as null.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;
import java.util.List;

public class ChallengeArenaBean {

    private String msg;
    private int code;
    /**
     * Null when the JSON has no data key.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so entries can be passed in an Intent extra.
     */
    public static class DataBean implements Serializable {

        private int arena_id;
        private int game_id;
        private int type;
        private int is_team;
        /**
         * An int with no mapping here; a missing status reads as 0, the same as a sent 0, so the
         * two cannot be told apart.
         */
        private int status;
        private int user_id;
        private String user_name;
        private String user_avatar;
        private int team_id;
        private String team_logo;
        private String prize;
        private String model;
        private String rule;
        private String number_limit;
        private String start_time;
        private String server_area;
        private String contact;
        private String qq;
        private String wx;
        /**
         * Null when the key is absent.
         */
        private List<String> game_account;

        public int getArena_id() {
            return arena_id;
        }

        public int getGame_id() {
            return game_id;
        }

        public int getType() {
            return type;
        }

        public int getIs_team() {
            return is_team;
        }

        public int getStatus() {
            return status;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getTeam_id() {
            return team_id;
        }

        public String getTeam_logo() {
            return team_logo;
        }

        public String getPrize() {
            return prize;
        }

        public String getModel() {
            return model;
        }

        public String getRule() {
            return rule;
        }

        public String getNumber_limit() {
            return number_limit;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getServer_area() {
            return server_area;
        }

        public String getContact() {
            return contact;
        }

        public String getQq() {
            return qq;
        }

        public String getWx() {
            return wx;
        }

        public List<String> getGame_account() {
            return game_account;
        }
    }
}
