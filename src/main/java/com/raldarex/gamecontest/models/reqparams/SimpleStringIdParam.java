/*
 * Holds one id as a string, which is null until assigned.
 */
package com.raldarex.gamecontest.models.reqparams;

public class SimpleStringIdParam {
    public String id;
}
