/*
 * Holds a response with a message, an integer code and a list of DataBean records. Each record
 * describes one match: its timing, enrollment counts, sponsor contacts, a reward block and the
 * users already entered. All fields are private and readable only through getters, so they are
 * filled by reflection or keep Java defaults: null for strings, lists and nested beans, and 0 for
 * code. The nested beans are static, so each can be built without an outer instance.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;
import java.util.List;

public class GamematchBean {

    private String msg;
    private int code;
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

    public static class DataBean {

        private String id;
        private String name;
        private String game_name;
        private String status;
        private String match_type;
        private String match_rule;
        private String match_area;
        private String enroll_type;
        /**
         * Dates and times here are plain strings, and this class neither parses nor checks their
         * format, so any comparison needs parsing by the caller.
         */
        private String created_at;
        private String enroll_start;
        private String enroll_end;
        private String match_start;
        /**
         * Both counts are strings, so a caller comparing them must parse first; for example,
         * Integer.parseInt("16") gives 16, while a blank or non-numeric value throws
         * NumberFormatException.
         */
        private String max_enroll_num;
        private String already_enroll_num;
        private String mobile;
        private String sponsor_qq;
        private String sponsor_qq_group;
        private MatchRewardBean match_reward;
        /**
         * Null when absent. Elements of this list implement Serializable and DataBean does not, so
         * only the individual user entries can go through Java serialization.
         */
        private List<AlreadyEnrollUserBean> already_enroll_user;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getStatus() {
            return status;
        }

        public String getMatch_type() {
            return match_type;
        }

        public String getMatch_rule() {
            return match_rule;
        }

        public String getMatch_area() {
            return match_area;
        }

        public String getEnroll_type() {
            return enroll_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getEnroll_start() {
            return enroll_start;
        }

        public String getEnroll_end() {
            return enroll_end;
        }

        public String getMatch_start() {
            return match_start;
        }

        public String getMax_enroll_num() {
            return max_enroll_num;
        }

        public String getAlready_enroll_num() {
            return already_enroll_num;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSponsor_qq() {
            return sponsor_qq;
        }

        public String getSponsor_qq_group() {
            return sponsor_qq_group;
        }

        public MatchRewardBean getMatch_reward() {
            return match_reward;
        }

        public List<AlreadyEnrollUserBean> getAlready_enroll_user() {
            return already_enroll_user;
        }

        /**
         * Holds only three placement strings, so a reward beyond third place has no field here.
         */
        public static class MatchRewardBean {

            private String first;
            private String second;
            private String third;

            public String getFirst() {
                return first;
            }

            public String getSecond() {
                return second;
            }

            public String getThird() {
                return third;
            }
        }

        public static class AlreadyEnrollUserBean implements Serializable {

            private String id;
            private String name;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
