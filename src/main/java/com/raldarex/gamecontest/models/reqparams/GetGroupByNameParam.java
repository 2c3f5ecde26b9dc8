/*
 * Carries one name string, which is null unless set.
 */
package com.raldarex.gamecontest.models.reqparams;

public class GetGroupByNameParam {
    public String name;
}
