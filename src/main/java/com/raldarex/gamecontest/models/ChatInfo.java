/*
 * Pairs the sending and receiving group and customer of a chat with their names and avatar URLs;
 * isMe tells whether the current user is the sender.
 */
package com.raldarex.gamecontest.models;

import com.raldarex.gamecontest.manager.UserManager;

public class ChatInfo {
    public Integer fromGroupId;
    public Integer toGroupId;
    public Integer fromCustomerId;
    public Integer toCustomerId;
    public String formGroupName;
    public String toGroupName;
    public String formCustomerName;
    public String toCustomerName;
    public String formHeadImgUrl;
    public String toHeadImgUrl;

    public boolean isMe() {
        return fromCustomerId == UserManager.getInstance().getUserId();
    }

}
