/*
 * Paging fields plus search text and boxed region ids that may be null.
 */
package com.raldarex.gamecontest.models.reqparams;

public class RegionBarParam {
    public int currentPage;
    public int pageSize;
    public String searchText;
    public Integer provinceId;
    public Integer cityId;
}
