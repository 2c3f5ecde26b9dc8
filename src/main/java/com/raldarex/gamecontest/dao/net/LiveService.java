/*
 * Retrofit endpoint that posts a LiveListParam body and receives a Result-wrapped list of live
 * broadcasts.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.Live;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.LiveListParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LiveService {

    @POST("/api/gcm/liveBroadcast/query")
    Call<Result<List<Live>>> getLives(@Body LiveListParam liveListParam);
}
