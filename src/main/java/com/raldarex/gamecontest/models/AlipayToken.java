/*
 * Holds a payment token together with the number of its order.
 */
package com.raldarex.gamecontest.models;

public class AlipayToken {
    public String token;

    public String number;// 订单编号
}
