/*
 * Holds a message, an integer code and one DataBean with an int id plus name, phone, avatar and
 * money strings.
 */
package com.raldarex.gamecontest.models;

public class UserInfo {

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

        private int id;
        private String name;
        private String phone;
        private String avatar;
        /**
         * money is text, so arithmetic needs parsing first; "5" + "3" concatenates to "53".
         */
        private String money;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }
    }
}
