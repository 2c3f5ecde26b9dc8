/*
 * Filter for a message list whose boxed sender and receiver ids may stay null; msgType is matched
 * against TYPE_NORMAL or TYPE_ALARM.
 */
package com.raldarex.gamecontest.models.reqparams;

public class ListMsgParam {

    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_ALARM = 2;


    public Integer fromCustomerId;
    public Integer toCustomerId;
    public Integer fromExtId;
    public Integer toExtId;
    public Integer msgType; //1 normal   2 alarm
}
