/*
 * Retrofit endpoint declarations for teams, venues, image upload, challenges and places. Each
 * method returns a Call that sends nothing until it is executed or enqueued. Methods under
 * /api/... take the Authorization value as a per-call header parameter. Methods under
 * /api/gcm/place/... take only a request body and wrap their payload in Result. Responses are
 * mapped onto the model types in the return signatures.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.BarCategory;
import com.raldarex.gamecontest.models.BarInfo;
import com.raldarex.gamecontest.models.ImagBean;
import com.raldarex.gamecontest.models.ImageBase64;
import com.raldarex.gamecontest.models.MychallengeBean;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.models.TeamListBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.VenueListBean;
import com.raldarex.gamecontest.models.reqparams.AddTeamPlayerParam;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.models.reqparams.ImageBase64param;
import com.raldarex.gamecontest.models.reqparams.NearByParam;
import com.raldarex.gamecontest.models.reqparams.RegionBarParam;
import com.raldarex.gamecontest.models.reqparams.SearchClubParam;
import com.raldarex.gamecontest.models.reqparams.StarBarsParam;
import com.raldarex.gamecontest.models.reqparams.TeamParam;
import com.raldarex.gamecontest.models.reqparams.VenueParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BarService {


    /**
     * Team create and update share the TeamParam body and the UserToken response type; only the
     * path differs.
     */
    @POST("/api/team_create")
    Call<UserToken> TeamRegister(@Body TeamParam teamParam, @Header("Authorization") String authorization);



    @POST("/api/team_update")
    Call<UserToken> TeamUpdate(@Body TeamParam teamParam, @Header("Authorization") String authorization);

    /**
     * is_self is sent as a query parameter on a GET, so the int appears in the URL rather than a
     * body.
     */
    @GET("/api/team_list")
    Call<TeamListBean> TeamList(@Query("is_self") int is_self, @Header("Authorization") String authorization);

    @GET("/api/team_detail")
    Call<TeamDetailBean> TeamDetail(@Query("team_id") int team_id, @Header("Authorization") String authorization);


    @POST("/api/upload_img")
    Call<ImagBean> uploadimage(@Body ImageBase64 imageBase64, @Header("Authorization") String authorization);

    /**
     * Same path as uploadimage, but with a different body type; the two differ only in how the
     * request body is serialized.
     */
    @POST("/api/upload_img")
    Call<ImagBean> uploadimag(@Body ImageBase64param imageBase64Param, @Header("Authorization") String authorization);

    /**
     * The avatar data goes in the "base" query parameter, not in the body, so it becomes part of
     * the URL.
     */
    @POST("/api/user/upload_avatar")
    Call<UserToken> userimage(@Query("base") String useravatar, @Header("Authorization") String authorization);

    //更新场馆
    @POST("/api/pavilion_update")
    Call<UserToken> VenueUpdate(@Body VenueParam venueParam, @Header("Authorization") String authorization);

    //注册场馆
    @POST("/api/pavilion_reviewed")
    Call<UserToken> VenueRegister(@Body VenueParam venueParam, @Header("Authorization") String authorization);

    @GET("/api/pavilion_list")
    Call<VenueListBean> VenueList(@Query("is_self") int is_self, @Header("Authorization") String authorization);

    /**
     * Three challenge-list calls share the MychallengeBean response type and differ only in path;
     * none takes parameters beyond the Authorization header.
     */
    @GET("/api/arena/active_challenge")
    Call<MychallengeBean> mychallenge( @Header("Authorization") String authorization);

    @GET("/api/arena/be_challenge")
    Call<MychallengeBean> myacceptchallenge( @Header("Authorization") String authorization);

    @GET("/api/arena/unaccept_challenge_list")
    Call<MychallengeBean> unaccept_challenge_list(@Header("Authorization") String authorization);

    @POST("/api/team_member_create")
    Call<UserToken> TeamPlayerCreate(@Body AddTeamPlayerParam teamPlayerParam, @Header("Authorization") String authorization);

    /**
     * Member deletion is a GET with the member id as a query parameter, and its response is parsed
     * as TeamDetailBean.
     */
    @GET("/api/team_member_delete")
    Call<TeamDetailBean> delteTeam(@Query("id") int id, @Header("Authorization") String authorization);

    /**
     * The place endpoints from here on declare no Authorization header parameter.
     */
    @POST("/api/gcm/place/register")
    Call<Result<Void>> updateBarInfo(@Body BarInfo barInfo);

    //附近场馆
    @POST("/api/gcm/place/queryByNear")
    Call<Result<List<BarInfo>>> newByBars(@Body NearByParam param);

    //搜索场馆
    @POST("/api/gcm/place/query")
    Call<Result<List<BarInfo>>> search(@Body SearchClubParam param);

    //地区查询
    @POST("/api/gcm/place/queryByHotCity")
    Call<Result<List<BarCategory>>> getBarsByRegion(@Body RegionBarParam param);

    //星级查询
    @POST("/api/gcm/place/queryByStar")
    Call<Result<List<BarInfo>>> getBarsByStars(@Body StarBarsParam param);
    /**
     * The body is an Empty request object, so the request carries no filter fields of its own.
     */
    @POST("/api/gcm/place/my")
    Call<Result<List<BarInfo>>> myBarInfo(@Body Empty param);
}
