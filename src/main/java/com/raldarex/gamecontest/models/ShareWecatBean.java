/*
 * Holds a message, an integer code and one DataBean with a url, title and content, all strings;
 * each of these is null when unset, as is data itself.
 */
package com.raldarex.gamecontest.models;

public class ShareWecatBean {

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

        private String url;
        private String title;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
