/*
 * Wraps a boxed group id, so an absent value stays null rather than zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class GroupIdParam {
    public Integer groupId;
}
