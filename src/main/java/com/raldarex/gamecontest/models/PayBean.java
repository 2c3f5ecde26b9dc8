/*
 * Holds a message, an integer code and one DataBean with two strings, order_no and order_string;
 * getData returns null when nothing set data.
 */
package com.raldarex.gamecontest.models;

public class PayBean {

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

        private String order_no;
        private String order_string;

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_string() {
            return order_string;
        }
    }
}
