/*
 * Declares account, login, wallet and order endpoints in two styles. The plain /api paths parse
 * bare beans and take the token as an Authorization header argument, and some send values as query
 * parameters on a POST, such as the order amount or order number. The /api/crm, /api/ms and
 * /api/gcm paths post a body object and parse Result. Login calls return either UserToken or a
 * Result wrapping Token. Header-style methods need the caller to supply the token string on every
 * call, because the interface keeps none.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.BaseInfo;
import com.raldarex.gamecontest.models.Captcha;
import com.raldarex.gamecontest.models.MyInfo;
import com.raldarex.gamecontest.models.PayBean;
import com.raldarex.gamecontest.models.PayMode;
import com.raldarex.gamecontest.models.QueryPayBean;
import com.raldarex.gamecontest.models.RegisterUser;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.SendsmsParam;
import com.raldarex.gamecontest.models.SendsmsResult;
import com.raldarex.gamecontest.models.SignBean;
import com.raldarex.gamecontest.models.SportCurrencyDetailedBean;
import com.raldarex.gamecontest.models.Token;
import com.raldarex.gamecontest.models.UserInfo;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.WechatToken;
import com.raldarex.gamecontest.models.WxPayBean;
import com.raldarex.gamecontest.models.reqparams.CaptchaParam;
import com.raldarex.gamecontest.models.reqparams.CreateArenaParam;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.models.reqparams.LoginParam;
import com.raldarex.gamecontest.models.reqparams.MatchsignupParam;
import com.raldarex.gamecontest.models.reqparams.QQLoginParam;
import com.raldarex.gamecontest.models.reqparams.RegisterParam;
import com.raldarex.gamecontest.models.reqparams.ResetPwdParam;
import com.raldarex.gamecontest.models.reqparams.SendParam;
import com.raldarex.gamecontest.models.reqparams.WechatTokenParam;
import com.raldarex.gamecontest.models.reqparams.WeiboLoginParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户相关接口
 */
public interface UserService {

    /**
     * Only the Authorization header is sent; no user id goes with the request.
     */
    @GET("/api/user")
    Call<UserInfo> myInfo(@Header("Authorization") String auth);

    /**
     * login and wechatToken both post to /api/login and differ only in body type, LoginParam or
     * WechatTokenParam.
     */
    @POST("/api/login")
    Call<UserToken> login(@Body LoginParam params);

    @POST("/api/register")
    Call<RegisterUser> register(@Body RegisterParam params);


    /**
     * The three third-party logins post to /api/crm/customer and parse a Token inside Result,
     * unlike login's bare UserToken.
     */
    @POST("/api/crm/customer/qqLogin")
    Call<Result<Token>> qqLogin(@Body QQLoginParam params);

    @POST("/api/crm/customer/weiboLogin")
    Call<Result<Token>> weiboLogin(@Body WeiboLoginParam params);

    @POST("/api/crm/customer/weixinLogin")
    Call<Result<Token>> wechatLogin(@Body WechatToken params);

    //微信登录
    @POST("/api/login")
    Call<UserToken> wechatToken(@Body WechatTokenParam params);


    /**
     * Password change reuses UserToken as its reply type, the same as login.
     */
    @POST("/api/change_pwd")
    Call<UserToken> resetPwd(@Body ResetPwdParam params);

    //user/info_update
    @POST("/api/user/info_update")
    Call<UserInfo> info_update(@Header("Authorization") String auth, @Query("name") String name);

    //get money_detail
    @GET("/api/user/money_detail")
    Call<SportCurrencyDetailedBean> money_detail(@Header("Authorization") String auth);

    //比赛签到
    @GET("/api/user/sign")
    Call<SignBean> Sign(@Header("Authorization") String auth);

    //post 获取预订信息
    @POST("/api/alipay_create_order")
    Call<PayBean> PayApily(@Query("pay_amount") String pay_amount, @Header("Authorization") String auth);


    //post WX获取预订信息
    @POST("/api/wx_create_order")
    Call<WxPayBean> PayWX(@Query("pay_amount") String pay_amount, @Header("Authorization") String auth);

    //post 查询订单
    @POST("/api/get_order_status")
    Call<QueryPayBean> QueryPay(@Query("order_no") String order_no, @Header("Authorization") String auth);

    //发送验证码
    @POST("/api/send_sms")
    Call<SendsmsResult> getSendsms(@Body SendsmsParam sendsmsParam);

    //报名比赛
    @POST("/api/match/enroll")
    Call<UserToken> getMatch(@Body MatchsignupParam matchParam, @Header("Authorization") String auth);

    //发起比赛约战
    @POST("/api/arena/store")
    Call<UserToken>createArena(@Body CreateArenaParam arenaParam, @Header("Authorization") String auth);

    //发起交战邀请
    @POST("/api/arena/challenge")
    Call<UserToken>sendChallenge(@Body SendParam sendParam, @Header("Authorization") String auth);

    //更新我的信息
    @POST("/api/crm/customer/update")
    Call<Result<Void>> updateMyInfo(@Body MyInfo param);

    /**
     * Reads a list of PayMode, while updatePayModeInfo below saves one PayMode per call.
     */
    @POST("/api/crm/withdrawalAccount/my")
    Call<Result<List<PayMode>>> getPayModeInfo(@Body Empty empty);

    @POST("/api/crm/withdrawalAccount/save")
    Call<Result<Void>> updatePayModeInfo(@Body PayMode payMode);

    //获取验证码
    @POST("/api/crm/customer/sendCaptcha")
    Call<Result<Void>> getCaptcha(@Body CaptchaParam captchaParam);

    /**
     * Posts the same CaptchaParam as getCaptcha, but to an SMS query path, and parses a list of
     * Captcha.
     */
    @POST("/api/ms/sms/query")
    Call<Result<List<Captcha>>> queryTestCaptcha(@Body CaptchaParam captchaParam);

    /**
     * Posts BaseInfo to the same group register path that TeamService.updateTeamInfo uses, but
     * parses a Token from the reply.
     */
    @POST("/api/gcm/group/register")
    Call<Result<Token>> updateUserInfo(@Body BaseInfo baseInfo);


}
