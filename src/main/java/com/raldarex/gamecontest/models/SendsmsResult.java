/*
 * Carries only a message and an integer code, which defaults to 0.
 */
package com.raldarex.gamecontest.models;

public class SendsmsResult {

    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
