/*
 * Serializable base for group records, carrying identity, members, game, location and an owner id;
 * subclasses reach groupType directly through its protected access.
 */
package com.raldarex.gamecontest.models;

import com.raldarex.gamecontest.manager.UserManager;

import java.io.Serializable;
import java.util.List;

public class BaseInfo implements Serializable {
    public static final int TYPE_PERSON = 0;//个人群组
    public static final int TYPE_GROUP = 1;//战队群组

    public int id;
    public String name;
    public String description;
    public String iconUrl;
    public String pics;
    public List<GroupMember> members;
    public String itemId;

    public boolean profession;

    public Game item;
    public Integer provinceId;
    public Integer cityId = 1;
    public String cityName;
    public Integer ownerId;
    public Double longitude, latitude;
    protected int groupType;

    public BaseInfo() {

    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns false when ownerId is null, so the unboxing comparison runs only on a set value; the
     * current user id is -1 when nobody is signed in.
     */
    public boolean isMine() {
        return ownerId != null && ownerId == UserManager.getInstance().getUserId();
    }
}
