/*
 * Serializable notification addressed to one customer, with a linked transaction's type, id and
 * status, a read flag and an optional URL.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class Msg implements Serializable {
    public String id;
    public String title;
    public String content;
    public int toCustomerId;
    public String transType;
    public int transId;
    public String transStatus;
    public int status;
    public boolean hasRead;
    public long createdTime;
    public String url;

    public int msgType;
    public boolean duration;
}
