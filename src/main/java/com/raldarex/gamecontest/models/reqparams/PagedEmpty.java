/*
 * Adds currentPage and pageSize to Empty; both start at zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class PagedEmpty extends Empty {
    public int currentPage;
    public int pageSize;
}
