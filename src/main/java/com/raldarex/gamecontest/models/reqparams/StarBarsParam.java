/*
 * A star value plus paging fields; all three integers default to zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class StarBarsParam {
    public int star;
    public int currentPage;
    public int pageSize;
}
