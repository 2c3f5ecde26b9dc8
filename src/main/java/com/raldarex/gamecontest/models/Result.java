/*
 * Wraps content of type T with an error code and message; noError is true when errcode is 0, which
 * is also its default.
 */
package com.raldarex.gamecontest.models;

public class Result<T> {

    private int errcode;
    private String errmsg;
    private T content;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getContent() {
        return content;
    }

    public boolean noError() {
        return errcode == 0;
    }
}
