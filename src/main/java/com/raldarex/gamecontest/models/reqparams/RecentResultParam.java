/*
 * pageSize defaults to five, and redGroupId defaults to zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class RecentResultParam {
    public int redGroupId;
    public int pageSize = 5;
}
