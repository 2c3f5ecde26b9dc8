/*
 * Pairs a class id with a page number; both default to zero.
 */
package com.raldarex.gamecontest.models.reqparams;

public class GamesByTypeParam {
    public int classId;
    public int currentPage;
}
