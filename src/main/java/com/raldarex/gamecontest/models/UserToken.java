/*
 * Holds a message, an integer code and one DataBean with a token string, an int id and a long
 * expires value.
 */
package com.raldarex.gamecontest.models;

public class UserToken {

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

        private String token;
        private int id;
        /**
         * This class applies no unit or check to expires, and it is 0 when unset.
         */
        private long expires;

        public String getToken() {
            return token;
        }

        public int getId() {
            return id;
        }

        public long getExpires() {
            return expires;
        }
    }
}
