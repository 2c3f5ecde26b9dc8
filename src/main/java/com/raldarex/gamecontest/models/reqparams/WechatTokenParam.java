/*
 * appId is pre-filled on construction, while the other six string fields start null.
 */
package com.raldarex.gamecontest.models.reqparams;

public class WechatTokenParam {
    public String accessToken;
    public String expiresIn;
    public String refreshToken;
    public String openid;
    public String appId= "YOUR_WECHAT_APP_ID";
    public String username;
    public String avatar;
}
