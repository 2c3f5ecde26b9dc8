/*
 * Holds a status message, an integer code and one DataBean for a game entry, which carries a team
 * name and a list of player rows. Every field is private and has only a getter, so values are set
 * by reflection or keep Java defaults: null for objects and 0 for code.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class EnrollInfoBean {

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

        private String match_game_id;
        private TeamInfoBean team_info;
        /**
         * Null, not an empty list, when nothing set it, so check it before iterating.
         */
        private List<TeamPlayInfoBean> team_play_info;

        public String getMatch_game_id() {
            return match_game_id;
        }

        public TeamInfoBean getTeam_info() {
            return team_info;
        }

        public List<TeamPlayInfoBean> getTeam_play_info() {
            return team_play_info;
        }

        public static class TeamInfoBean {

            private String team_name;

            public String getTeam_name() {
                return team_name;
            }
        }

        public static class TeamPlayInfoBean {

            private String real_name;
            private String game_id;

            public String getReal_name() {
                return real_name;
            }

            public String getGame_id() {
                return game_id;
            }
        }
    }
}
