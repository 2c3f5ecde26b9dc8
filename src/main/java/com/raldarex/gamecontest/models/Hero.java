/*
 * Per-hero record with win, loss and total counts beside a stored win ratio; nothing here computes
 * one from the others.
 */
package com.raldarex.gamecontest.models;

public class Hero {
    public int id;
    public String name;
    public String iconUrl;
    public float winnerRatio;
    public int winNum;
    public int failNum;
    public int totalNum;
}
