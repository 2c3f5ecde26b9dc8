/*
 * A token paired with an open id.
 */
package com.raldarex.gamecontest.models;

public class WechatToken {
    public String token;

    public String openId;
}
