/*
 * Declares content endpoints under /api/cm/content, each posting a body object and parsing a
 * Result-wrapped reply.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.News;
import com.raldarex.gamecontest.models.NewsGroup;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.ListNewsParam;
import com.raldarex.gamecontest.models.reqparams.PostNewsParam;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewsService {

    /**
     * getNews is overloaded: a ListNewsParam argument selects this group query, while a
     * SimpleIdParam argument selects the single-item fetch below.
     */
    @POST("/api/cm/content/queryByChannelGroup")
    Call<Result<List<NewsGroup>>> getNews(@Body ListNewsParam listParam);

    @POST("/api/cm/content/get")
    Call<Result<News>> getNews(@Body SimpleIdParam simpleIdParam);

    /**
     * The reply reuses PostNewsParam as its payload type.
     */
    @POST("/api/cm/content/add")
    Call<Result<PostNewsParam>> postNews(@Body PostNewsParam param);

}
