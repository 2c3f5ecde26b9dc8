/*
 * Retrofit endpoints that return game lists: top-level categories, games under a type, the games
 * offered for challenges, and a paged hot list. Each posts a request body and receives a
 * Result-wrapped list.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.GameCategory;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.models.reqparams.GamesByTypeParam;
import com.raldarex.gamecontest.models.reqparams.PagedEmpty;
import com.raldarex.gamecontest.models.reqparams.RequestGameParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GameService {

    @POST("/api/gcm/item/queryByClassIdTop")
    Call<Result<List<GameCategory>>> getGameList(@Body RequestGameParam requestGameParam);

    /**
     * Returns individual Game entries, whereas getGameList returns GameCategory groups.
     */
    @POST("/api/gcm/item/query")
    Call<Result<List<Game>>> getSubGameList(@Body GamesByTypeParam subListParam);

    @POST("/api/gcm/item/queryByUserId")
    Call<Result<List<Game>>> challengableGames(@Body Empty empty);

    //热门游戏
    @POST("/api/gcm/item/queryByHot")
    Call<Result<List<Game>>> hotGames(@Body PagedEmpty pagedEmpty);
}
