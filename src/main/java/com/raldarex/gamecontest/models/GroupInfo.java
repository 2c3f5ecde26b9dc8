/*
 * Group record adding leader, coach and honors text to BaseInfo; its groupType overrides behave
 * the same as the inherited ones.
 */
package com.raldarex.gamecontest.models;

public class GroupInfo extends BaseInfo {

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String teamLeader;//队长
    public String coach;//教练
    public String battleHistory;//战队荣誉
}
