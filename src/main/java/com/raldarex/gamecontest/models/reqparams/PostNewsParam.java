/*
 * Pairs a channel id with a nested NewsData payload; data stays null until a NewsData is built and
 * assigned.
 */
package com.raldarex.gamecontest.models.reqparams;

public class PostNewsParam {

    public int channelId;
    public NewsData data;

    public static class NewsData {

        public Integer blueGroupId;
        /**
         * battleDateTime is a primitive long, so it defaults to zero rather than null.
         */
        public long battleDateTime;
        public String place;
        public String rules;
        public String otherRules;
        public String secondBonus;
        public String firstBonus;
        public String sponsor;
        public String titleSponsor;
        public Integer redGroupId;
        public String blueGroupName;
        public String redGroupName;
        public String title;
        public String blueGroupIcoUrl;
        public String redGroupIcoUrl;
    }

}
