/*
 * Serializable game entry; its id is a string while classId is numeric.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class Game implements Serializable {
    public int classId;
    public String id;
    public String name;
    public String iconUrl;
    public long createdTime;
    public String description;
}
