/*
 * Order number paired with its payment token.
 */
package com.raldarex.gamecontest.models;

public class WechatPayToken {
    public String number;// 订单编号
    public String token;
}
