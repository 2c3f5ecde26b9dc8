/*
 * Holds a message, an integer code and one DataBean wrapping rank_list. Each row in rank_list has
 * a team id and name, a logo, a game id and name, and win and lose counts. No ordering is computed
 * here, so rows keep the order in which the list was filled.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class TeamRanklistBean {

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

        private List<RankListBean> rank_list;

        public List<RankListBean> getRank_list() {
            return rank_list;
        }

        public static class RankListBean {

            private int team_id;
            private String team_name;
            private TeamLogoBean team_logo;
            private int game_id;
            private String game_name;
            /**
             * Ints default to 0, so a row with missing counts reads as 0 wins and 0 losses, and
             * any ratio must guard against the zero total.
             */
            private int win;
            private int lose;

            public int getTeam_id() {
                return team_id;
            }

            public String getTeam_name() {
                return team_name;
            }

            public TeamLogoBean getTeam_logo() {
                return team_logo;
            }

            public int getGame_id() {
                return game_id;
            }

            public String getGame_name() {
                return game_name;
            }

            public int getWin() {
                return win;
            }

            public int getLose() {
                return lose;
            }

            public static class TeamLogoBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
