/*
 * Holds a two-level list: each DataBean has a name and a list of ChilredBean entries, and each
 * entry carries an int id, a name and an icon string. Fields are private with getters only, so
 * they are set by reflection or stay null, or 0 for ints.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class IndexBean {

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

        private String name;
        private List<ChilredBean> chilred;

        public String getName() {
            return name;
        }

        public List<ChilredBean> getChilred() {
            return chilred;
        }

        public static class ChilredBean {

            private int id;
            private String name;
            private String icon;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
