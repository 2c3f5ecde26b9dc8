/*
 * Plain holder of a player's id and name as public strings, with no behavior.
 */
package com.raldarex.gamecontest.models;

public class ArenaPlayerBean {
    public String id;
    public String name;
}
