/*
 * Holds a message, an integer code and one DataBean with a name, an avatar string and int win and
 * lose counts.
 */
package com.raldarex.gamecontest.models;

public class UserinfoIdBean {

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

        private String name;
        private String avatar;
        /**
         * Both counts are 0 when missing, so win / (win + lose) needs a guard against a zero
         * total.
         */
        private int win;
        private int lose;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getWin() {
            return win;
        }

        public int getLose() {
            return lose;
        }
    }
}
