/*
 * Plain mutable holder of battle setup fields with no logic; placeId is the only boxed number, so
 * it alone of the numeric fields may stay null.
 */
package com.raldarex.gamecontest.models.reqparams;

public class BeginBattleParam {
    public int itemId;
    public String startTime;
    public Integer placeId;
    public String rules;
    public String otherRule;
    public String name;
    public int blueGroupId;
    public double firstBonus;
    public double secondBonus;
    public int online;
    public String sponsor;
    public String titleSponsor;
}
