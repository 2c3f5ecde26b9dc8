/*
 * Holds the item id as text, plus search text and paging ints that default to zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class HeroList {

    public String itemId;
    public String searchText;
    public int pageSize;
    public int currentPage;
}
