/*
 * Holds a payment reply parsed by Gson: a message, a status code and, under data, an order number
 * with the app id, partner id, prepay id, nonce string, timestamp, package value and signature.
 * There are getters but no setters, so the fields get their values only from deserialization.
 */
package com.raldarex.gamecontest.models;

import com.google.gson.annotations.SerializedName;

public class WxPayBean {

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
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a reserved word in Java, so the JSON key "package" is mapped onto
         * packageValue instead.
         */
        @SerializedName("package")
        private String packageValue;
        private String sign;

        public String getOrder_no() {
            return order_no;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
