/*
 * Holds a ranking reply parsed by Gson: a message, a status code and data with rank_list, where
 * each entry carries a user id, name, avatar and win and lose counts.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class rankBean {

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

        /**
         * The field names match the JSON keys as written; a reply without rank_list leaves this
         * null rather than empty, so callers should check it before iterating.
         */
        private List<RankListBean> rank_list;

        public List<RankListBean> getRank_list() {
            return rank_list;
        }

        public static class RankListBean {

            private int user_id;
            private String user_name;
            private String user_avatar;
            private int win;
            private int lose;

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public int getWin() {
                return win;
            }

            public int getLose() {
                return lose;
            }
        }
    }
}
