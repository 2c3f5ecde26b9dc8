/*
 * Holds one integer id, which is zero until assigned.
 */
package com.raldarex.gamecontest.models.reqparams;

/**
 * 拒绝约战
 */
public class DenyBattleParam {
    public int id;
}
