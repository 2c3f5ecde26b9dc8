/*
 * Has the same shape as RegionBarParam: paging, search text and boxed region ids.
 */
package com.raldarex.gamecontest.models.reqparams;

public class SearchClubParam {

    public int currentPage;
    public int pageSize;
    public String searchText;
    public Integer provinceId;
    public Integer cityId;
}
