/*
 * Holds a message, a code and a list of entries with money, remark and creation-time strings.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class SportCurrencyDetailedBean {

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

        /**
         * money is text, so totals need parsing first; adding the strings would join them instead,
         * so "5" + "3" gives "53".
         */
        private String money;
        private String remark;
        private String created_at;

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
