/*
 * Holds a message, an integer code and a list of entries, each with a title, content, name,
 * avatar, url and creation time, all as strings.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class InformationBean {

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

        private String title;
        private String content;
        private String name;
        private String avatar;
        private String url;
        /**
         * Kept as text, so string order matches time order only when every value shares one
         * fixed-width format.
         */
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUrl() {
            return url;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
