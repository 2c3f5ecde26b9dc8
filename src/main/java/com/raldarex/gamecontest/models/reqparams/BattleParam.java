package com.raldarex.gamecontest.models.reqparams;

/**
 * Filters battles by which side must act; the comment below lists the codes.
 */
public class BattleParam {

    public static final int STATUS_RECEIVED = 1;
    public static final int STATUS_ACCEPTED = 2;

    /**
     * Only codes 1 and 2 have named constants; 3, 4 and 5 must be written as literals.
     */
    public int status;//1:we received:battles that you needed to take action:accept or deny      2.we sent:battles you sent that you are waiting for action 3: all   4:closed accepted   5:closed not accpted
}
