/*
 * Holds a message, an integer code and a list of Serializable DataBean records. Each record has an
 * id, status and is_team as ints, a start time, a price and four avatar strings.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;
import java.util.List;

public class MychallengeBean {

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
        /**
         * status and is_team read 0 when the key is missing, the same as a real 0, so a missing
         * key and a zero value look alike.
         */
        private int status;
        private int is_team;
        private String start_time;
        private String price;
        private String user_avatar;
        private String be_challenged_user_avatar;
        private String team_avatar;
        private String be_team_avatar;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getIs_team() {
            return is_team;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getPrice() {
            return price;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getBe_challenged_user_avatar() {
            return be_challenged_user_avatar;
        }

        public String getTeam_avatar() {
            return team_avatar;
        }

        public String getBe_team_avatar() {
            return be_team_avatar;
        }
    }
}
