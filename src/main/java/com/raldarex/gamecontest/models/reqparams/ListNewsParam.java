package com.raldarex.gamecontest.models.reqparams;

public class ListNewsParam {
    public int channelId;
    public int currentPage;
    public int pageSize;
    /**
     * Only 1 for ascending and 2 for descending time are defined.
     */
    public int sort; //1 time asc   2 time desc
}
