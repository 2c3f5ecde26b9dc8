/*
 * Adds search text and a boxed item id to the inherited currentPage and pageSize.
 */
package com.raldarex.gamecontest.models.reqparams;

public class LiveListParam extends PagedEmpty {
    public String searchText;
    public Integer itemId;
}
