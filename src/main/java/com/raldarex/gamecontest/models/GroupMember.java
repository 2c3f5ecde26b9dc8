/*
 * Links a member's profile to a group; isLeader is an int flag, not a boolean.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class GroupMember implements Serializable{
    public int isLeader;
    public int id;
    public User gamer;
}
