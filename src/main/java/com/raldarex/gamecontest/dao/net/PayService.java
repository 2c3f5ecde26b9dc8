/*
 * Declares payment calls. submitOrder returns a PayToken, and that token is then posted to the
 * shared confirm path by one of the three methods below.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.H5WechatPayToken;
import com.raldarex.gamecontest.models.PayToken;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.WechatPayToken;
import com.raldarex.gamecontest.models.reqparams.PayParam;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayService {
    @POST("/api/gcm/battle/pay")
    Call<Result<PayToken>> submitOrder(@Body PayParam payParam);

    /**
     * The three confirm methods share one path and one body type. Only the declared result type
     * differs, so the method chosen decides how the reply is parsed.
     */
    @POST("/api/pay/order/confirm")
    Call<Result<WechatPayToken>> requestWechatPayInfo(@Body PayToken payToken);

    @POST("/api/pay/order/confirm")
    Call<Result<H5WechatPayToken>> requestH5WechatPayInfo(@Body PayToken payToken);

    @POST("/api/pay/order/confirm")
    Call<Result<String>> requestAliPayInfo(@Body PayToken payToken);
}
