/*
 * One chat message with sender and receiver ids, nested customer profiles, a read flag and a
 * creation time. isMe compares the primitive sender id with the current user id, which is -1 when
 * nobody is signed in.
 */
package com.raldarex.gamecontest.models;

import com.raldarex.gamecontest.manager.UserManager;

public class ChatMsg {
    public String id;
    public String content;
    public int fromCustomerId;
    public int toCustomerId;
    public int fromExtId;
    public int toExtId;
    public String type;

    public static class Customer{
        public int id;
        public String nickName;
        public String realName;
        public int sex;
        public int type;
        public String headImgUrl;
        public String company;
        public String email;
        public String job;
    }
    public Customer toCustomer;
    public Customer fromCustomer;
    public int status;
    public boolean read;

    public long createTime;
    public boolean isMe(){
        return fromCustomerId == UserManager.getInstance().getUserId();
    }
}
