/*
 * Pairs an integer id with a payment method id kept as text.
 */
package com.raldarex.gamecontest.models.reqparams;

public class PayParam {
    public int id;
    public String payMethodId;
}
