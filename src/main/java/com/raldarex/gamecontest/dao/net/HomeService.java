/*
 * Retrofit endpoints for the home screen's latest places, confirmed battles and newest groups.
 * Each posts an Empty body and receives a Result-wrapped list.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.NewBar;
import com.raldarex.gamecontest.models.NewGroup;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.Empty;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeService {
    /**
     * 获取最新的酒吧列表
     */
    @POST("/api/gcm/place/queryByNew")
    Call<Result<List<NewBar>>> newBar(@Body Empty empty);


    /**
     * 获取最新的赛事列表
     */
    @POST("/api/gcm/battle/querySureBattle")
    Call<Result<List<NewGroup>>> newCompetition(@Body Empty empty);

    /**
     * Same NewGroup response type as newCompetition, but from the group endpoint, not the battle
     * endpoint.
     */
    @POST("/api/gcm/group/queryByNew")
    Call<Result<List<NewGroup>>> newGroup(@Body Empty empty);


}
