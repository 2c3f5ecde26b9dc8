/*
 * Holds a message, an integer code and one DataBean with an order number, a pay amount string and
 * an int status.
 */
package com.raldarex.gamecontest.models;

public class QueryPayBean {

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
        /**
         * The amount is text, so arithmetic needs a parse first; new BigDecimal("9.90") keeps both
         * decimal places.
         */
        private String pay_amount;
        private int status;

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public int getStatus() {
            return status;
        }
    }
}
