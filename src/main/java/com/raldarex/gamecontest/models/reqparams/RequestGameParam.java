/*
 * Two boxed integers, groupType and top, each null when unset.
 */
package com.raldarex.gamecontest.models.reqparams;

public class RequestGameParam {
    public Integer groupType;
    public Integer top;
}
