/*
 * Holds one integer id, zero by default.
 */
package com.raldarex.gamecontest.models.reqparams;

public class SimpleIdParam {
    public int id;
}
