/*
 * Pairs a phone string with an int type, both public and set at construction.
 */
package com.raldarex.gamecontest.models;

public class SendsmsParam {
    public String phone;
    public int type;

    public SendsmsParam(String phone, int type) {
        this.phone = phone;
        this.type = type;
    }
}
