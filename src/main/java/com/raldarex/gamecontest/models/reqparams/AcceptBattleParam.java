/*
 * Holds a single integer id, which defaults to zero until assigned.
 */
package com.raldarex.gamecontest.models.reqparams;

/**
 * 接受约战
 */
public class AcceptBattleParam {
    public int id;
}
