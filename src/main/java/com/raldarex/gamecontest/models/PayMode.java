/*
 * Saved payout account of a customer, tagged by type with the codes below.
 */
package com.raldarex.gamecontest.models;

public class PayMode {
    public String name;
    public int id;
    public int type;
    public String account;
    public String bankName;
    public int customerId;

    /**
     * Values expected in the type field: 1, 2 and 3 for the three account kinds.
     */
    public static int TYPE_WECHAT = 1;
    public static int TYPE_ALIPAY = 2;
    public static int TYPE_BANK = 3;
}
