/*
 * Holds two boxed group ids, toGroupId and formGroupId, each null until set.
 */
package com.raldarex.gamecontest.models.reqparams;

public class SendChatNotifyParam {
    public Integer toGroupId;
    public Integer formGroupId;
}
