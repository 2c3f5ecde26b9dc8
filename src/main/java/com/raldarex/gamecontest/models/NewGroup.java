/*
 * Minimal group reference with its own id, a group name and a group id.
 */
package com.raldarex.gamecontest.models;

public class NewGroup {

    public int id;
    public String groupName;
    public int groupId;

}
