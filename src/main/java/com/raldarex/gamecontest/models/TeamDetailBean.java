/*
 * Holds a message, an integer code and one DataBean describing a team. The DataBean has names, a
 * logo object, location, leader, trainer, honor and introduction text, win and lose counts, and a
 * list of members with ids, names, game ids and avatar objects. None of these classes is
 * Serializable. Fields are private with getters only, so values are set by reflection or keep
 * their defaults.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class TeamDetailBean {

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

        private String name;
        private String game_name;
        private TeamLogoBean team_logo;
        private String province;
        private String city;
        private String leader;
        private String trainer;
        private String honor;
        private String introduction;
        /**
         * win and lose are ints that default to 0. A win rate needs a guard, because win / (win +
         * lose) divides by zero when both are 0. Int division also truncates, so 3 / 4 gives 0.
         */
        private int win;
        private int lose;
        private List<TeamMemberBean> team_member;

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

        public int getWin() {
            return win;
        }

        public int getLose() {
            return lose;
        }

        public List<TeamMemberBean> getTeam_member() {
            return team_member;
        }

        public static class TeamLogoBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class TeamMemberBean {

            private int id;
            private String real_name;
            private String game_id;
            /**
             * The avatar is a nested object, not a string, so its url is reached through
             * getAvatar().getUrl(), which throws NullPointerException when avatar is null.
             */
            private AvatarBean avatar;

            public int getId() {
                return id;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getGame_id() {
                return game_id;
            }

            public AvatarBean getAvatar() {
                return avatar;
            }

            public static class AvatarBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
