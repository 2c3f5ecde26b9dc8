/*
 * Holds a message, an integer code and a list of groups. Each group has a value string and a
 * childer list of team entries carrying an id, name, game name, logo, location and text fields.
 * Every class in the DataBean tree implements Serializable, so entries can go through Java
 * serialization.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;
import java.util.List;

public class TeamListAllBean {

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

        private String value;
        private List<ChilderBean> childer;

        public String getValue() {
            return value;
        }

        public List<ChilderBean> getChilder() {
            return childer;
        }

        /**
         * Shares most of its fields with TeamDetailBean.DataBean but has no win, lose or members.
         * The two are separate types, so one cannot stand in for the other.
         */
        public static class ChilderBean implements Serializable {

            private int id;
            private String name;
            private String game_name;
            /**
             * This TeamLogoBean is a separate nested type from the same-named classes in other
             * beans, so a logo moves between them only by copying its url.
             */
            private TeamLogoBean team_logo;
            private String province;
            private String city;
            private String leader;
            private String trainer;
            private String honor;
            private String introduction;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getGame_name() {
                return game_name;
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

            public String getLeader() {
                return leader;
            }

            public String getTrainer() {
                return trainer;
            }

            public String getHonor() {
                return honor;
            }

            public String getIntroduction() {
                return introduction;
            }

            public static class TeamLogoBean implements Serializable {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
