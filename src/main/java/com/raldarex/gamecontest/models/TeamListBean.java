/*
 * Holds a message, an integer code and a list of Serializable team entries, each with an int id,
 * name, logo, province and city.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;
import java.util.List;

public class TeamListBean {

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

    public static class DataBean implements Serializable {

        private int id;
        private String name;
        /**
         * getTeam_logo returns null when the logo is absent, so read its url only after a null
         * check.
         */
        private TeamLogoBean team_logo;
        private String province;
        private String city;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public TeamLogoBean getTeam_logo() {
            return team_logo;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        /**
         * Unlike the logo types in TeamDetailBean and TeamListAllBean, this one also carries an
         * int id, which is 0 when missing.
         */
        public static class TeamLogoBean implements Serializable {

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
}
