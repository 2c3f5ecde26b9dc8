/*
 * Serializable news item about a match: rules, sponsors, date, place, bonuses, team icons and a
 * view count.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class News implements Serializable {
    public int id;
    public String title;
    public String rules;
    public String otherRules;
    public String titleSponsor;
    public String sponsor;
    public long battleDateTime;
    public String place;
    public float firstBonus;
    public float secondBonus;
    public long createdTime;
    public String redGroupIcoUrl;
    public String blueGroupIcoUrl;
    public int pageview;
}
