/*
 * Groups a list of Game items under an int classId and a className, all held in public mutable
 * fields.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class GameCategory {
    public int classId;
    public String className;
    public List<Game> items;
}
