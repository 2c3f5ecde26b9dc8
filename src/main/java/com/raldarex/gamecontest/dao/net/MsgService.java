/*
 * Declares the Retrofit interface for arenas, matches, rankings, sharing and messages. Retrofit
 * builds the implementation, and each method returns an unexecuted Call that runs only on execute
 * or enqueue. Most methods parse a bare bean and take the token as an Authorization header
 * argument. The two /api/ms methods instead post a body object and parse a Result wrapper. Nothing
 * here stores the token, so every header-style call needs the caller to pass it again. Each path
 * starts with a slash, so Retrofit resolves it against the host of the base URL and drops any path
 * that URL carries.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.ArenaBean;
import com.raldarex.gamecontest.models.ArenaDetailBean;
import com.raldarex.gamecontest.models.ArenaTypeBean;
import com.raldarex.gamecontest.models.ChallengeArenaBean;
import com.raldarex.gamecontest.models.ChallengeBean;
import com.raldarex.gamecontest.models.EnrollInfoBean;
import com.raldarex.gamecontest.models.GamematchBean;
import com.raldarex.gamecontest.models.IndexBean;
import com.raldarex.gamecontest.models.InformationBean;
import com.raldarex.gamecontest.models.MeCreateArenaBean;
import com.raldarex.gamecontest.models.Msg;
import com.raldarex.gamecontest.models.MyChallengeinfoBean;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.ShareWecatBean;
import com.raldarex.gamecontest.models.StartBean;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.models.TeamListAllBean;
import com.raldarex.gamecontest.models.TeamRanklistBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.UserinfoIdBean;
import com.raldarex.gamecontest.models.rankBean;
import com.raldarex.gamecontest.models.reqparams.ListMsgParam;
import com.raldarex.gamecontest.models.reqparams.Matchparam;
import com.raldarex.gamecontest.models.reqparams.SimpleStringIdParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MsgService {

    //post 一场公共比赛
    @POST("/api/match/create")
    Call<UserToken>senMatch(@Header("Authorization") String auth,@Body Matchparam matchparam);
    //get 竞技场列表
    @GET("/api/index/arena_list")
    Call<ArenaBean>getArenaList(@Query("game_id") String game_id, @Query("is_team") String is_team, @Query("type") String type);
    // get 固定的竞技场
    @GET("/api/index/fixed_arena")
    Call<ArenaTypeBean>getfixexarena();

    //积分排行榜
    @GET("/api/personal_rank_list")
    Call<rankBean>getRanklist();
    //团队排行榜
    @GET("/api/team_rank_list")
    Call<TeamRanklistBean>getTeamlist();
    // get  游戏大类

    @GET("/api/category/list")
    Call<IndexBean>getGameCategories();


    //点击关注
    @GET("/api/user_info_to_id")
    Call<UserinfoIdBean>getUserinfotoid(@Query("id") int id);

    //比赛列表
    @GET("/api/match/list")
    Call<GamematchBean>getGamematch(@Query("is_self")String is_self, @Header("Authorization")String authorization);

    //团队列表
    @GET("/api/team_list")
    Call<TeamListAllBean>GetteamListALL(@Header("Authorization")String authorization,@Query("group")String group);
    //训练场列表
    @GET("/api/pavilion_list")
    Call<StartBean>Getstartvenue(@Header("Authorization")String authorization,@Query("group")String group);

    //获取我的比赛

    @GET("/api/arena/user_created")
    Call<MeCreateArenaBean>getMeCreateArena(@Header("Authorization")String auth);

    /**
     * Only the arena id is sent, under the query key "arenas_id".
     */
    @GET("/api/arena/unaccept_challenge")
    Call<UserToken>refuseChallenge(@Header("Authorization")String auth,@Query("arenas_id")String arena_id);
    /**
     * Same token-only shape as getMeCreateArena, but it hits the user_challenge path and parses
     * ChallengeArenaBean.
     */
    @GET("/api/arena/user_challenge")
    Call<ChallengeArenaBean>getMeChallengeArena(@Header("Authorization")String auth);


    /**
     * No Authorization header is declared, and the arena id goes under the query key id, while the
     * share and finish calls name the same kind of value arena_id.
     */
    @GET("/api/arena_detail")
    Call<ArenaDetailBean>getarenadetail(@Query("id")String arena_id);


    /**
     * team_id is a primitive int, so it can never be null and always appears in the query, unlike
     * the String ids elsewhere, which drop out when null.
     */
    @GET("/api/team_detail")
    Call<TeamDetailBean>getTeamDetail(@Query("team_id") int team_id);

    //创建阵营之前
    @GET("/api/arena/judge_team_create")
    Call<UserToken> judgeteam(@Header("Authorization")String auth,@Query("game_id")int game_id);

    //分享竞技场
    @GET("/api/share/arena_share")
    Call<ShareWecatBean> ArenaShareWecat(@Query("arena_id") String arena_id);


    //分享比赛
    @GET("/api/share/match_share")
    Call<ShareWecatBean> ShareWecat(@Query("match_id") String match_id);


    //分享约战
    @GET("/api/share/challenge_share")
    Call<ShareWecatBean> ChallengeShareWecat(@Query("arena_id") String arena_id);


    /**
     * Both arena_id and type travel in the query string of a POST, and nothing here limits which
     * strings type may hold.
     */
    @POST("/api/arena/finish_challenge")
    Call<UserToken>sendMatch(@Header("Authorization")String auth,@Query("arena_id")String arena_id,@Query("type")String type);

    //用户再次约战
    @POST("/api/arena/again_challenge")
    Call<UserToken> ReastArena(@Header("Authorization")String auth,@Query("arena_id")String arena_id,@Query("start_time")String start_time);


    /**
     * Looks the detail up by the query key id with the token in the header, whereas getChallenge
     * keys its lookup by arena_id.
     */
    @GET("/api/arena/challenge_detail")
    Call<MyChallengeinfoBean>getMyChallenge(@Header("Authorization")String auth,@Query("id")String id);


    /**
     * Parameter order differs from most methods here: both ids come first and the token last, so
     * callers must pass them in that order.
     */
    @GET("/api/match/match_enroll_info")
    Call<EnrollInfoBean> getMatchEnrollInfo(@Query("match_id") String matchId,
    @Query("user_id") String userId, @Header("Authorization") String auth);

    /**
     * Token first, then arena_id, which is the reverse of getMatchEnrollInfo's ordering.
     */
    @GET("/api/arena/user_created_detail")
    Call<ChallengeBean> getChallenge(@Header("Authorization") String auth, @Query("arena_id") String arena_id);

    //get 竞赛资讯列表
    @GET("/api/info/list")
    Call<InformationBean>getInformation();

    /**
     * The filter goes in a ListMsgParam body; a null body makes Retrofit throw instead of sending
     * a request, and the reply is a Result holding a list of Msg.
     */
    @POST("/api/ms/push/query")
    Call<Result<List<Msg>>> listMsgs(@Body ListMsgParam param);

    /**
     * Result<Void> carries no payload to read, so only the wrapper reports the outcome; the target
     * id travels inside the SimpleStringIdParam body.
     */
    @POST("/api/ms/push/updateRead")
    Call<Result<Void>> markMsgRead(@Body SimpleStringIdParam param);


}
