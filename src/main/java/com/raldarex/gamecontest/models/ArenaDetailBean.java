/*
 * Models the response for one arena: message, status code and a single data object instead of a
 * list. Gson fills the fields by name, so each field name is its JSON key. Unlike the list
 * entries, the id here is a String, and the entry adds firm_propaganda_pic.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class ArenaDetailBean {

    private String msg;
    private int code;
    /**
     * A single object, null if the server sends no data.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Not Serializable, so unlike ArenaBean.DataBean it cannot go into an Intent extra as it is.
     */
    public static class DataBean {

        /**
         * A String here, while ArenaBean.DataBean's id is an int, so moving between the two needs
         * a conversion.
         */
        private String id;
        private int type;
        private int is_team;
        private int user_id;
        private String user_name;
        private String user_avatar;
        private int team_id;
        private String team_name;
        private String team_logo;
        private String firm_propaganda_pic;
        private String prize;
        private String model;
        private String rule;
        private String number_limit;
        private String challenge_need_money;
        private String start_time;
        private String server_area;
        private String contact;
        /**
         * Null when the key is absent.
         */
        private List<String> game_account;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getIs_team() {
            return is_team;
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

        public String getTeam_name() {
            return team_name;
        }

        public String getTeam_logo() {
            return team_logo;
        }

        public String getFirm_propaganda_pic() {
            return firm_propaganda_pic;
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

        public String getChallenge_need_money() {
            return challenge_need_money;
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

        public List<String> getGame_account() {
            return game_account;
        }
    }
}
