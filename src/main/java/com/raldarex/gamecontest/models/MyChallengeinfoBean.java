/*
 * Holds a message, an integer code and a single DataBean with prize, model, rule, limit, start
 * time, server area, contact handles and a list of game accounts. This DataBean repeats part of
 * the fields in MeCreateArenaBean.DataBean, but it is a separate type and is not Serializable, so
 * values must be copied across by hand.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class MyChallengeinfoBean {

    private String msg;
    private int code;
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

    public static class DataBean {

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
         * Null rather than empty when absent; its elements are plain strings.
         */
        private List<String> game_account;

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
