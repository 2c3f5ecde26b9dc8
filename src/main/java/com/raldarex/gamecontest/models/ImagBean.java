/*
 * Holds a message, an integer code and a list of entries, each pairing an int id with a url
 * string; unset fields stay null or 0.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class ImagBean {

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

        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
