/*
 * Retrofit endpoint for match enrollment; it posts the signup body and sends the token as the
 * Authorization header.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.MatchSignupBean;
import com.raldarex.gamecontest.models.reqparams.MatchsignupParam;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MatchService {

    @POST("/api/match/enroll")
    Call<MatchSignupBean> getMatchsignup(@Body MatchsignupParam body,@Header("Authorization") String token);
}
