/*
 * Order number paired with its payment token.
 */
package com.raldarex.gamecontest.models;

public class PayToken {
    public String number;// 订单编号
    public String token;// 支付宝支付token
}
