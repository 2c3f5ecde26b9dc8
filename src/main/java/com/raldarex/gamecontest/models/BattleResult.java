/*
 * Final scores of one battle, pairing each side's group with its score.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class BattleResult implements Serializable {
    public int id;
    public GroupInfo redGroup;
    public GroupInfo blueGroup;
    public int redScore;
    public int blueScore;

}
