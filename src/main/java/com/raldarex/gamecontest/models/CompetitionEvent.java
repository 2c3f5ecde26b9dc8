/*
 * Event summary reusing BattleInfo's side type and StartBattle's place; its numbers are boxed and
 * may be null.
 */
package com.raldarex.gamecontest.models;

public class CompetitionEvent {
    public Long startTime;
    public Long endTime;
    public Game item;
    public BattleInfo.RedGroup redGroup;
    public BattleInfo.RedGroup blueGroup;
    public Float firstBonus;
    public Float secondBonus;
    public StartBattle.Place place;
    public String rules;
    public String titleSponsor;

}
