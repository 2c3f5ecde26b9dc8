/*
 * Declares team (group) and battle endpoints. Every method posts a body and parses a Result. Calls
 * with nothing to send still need an Empty object, because each method declares a body. Several
 * methods share a path and differ only in body or reply type, so the argument decides what is sent
 * and the return type decides how the reply is parsed. Single-item lookups for both teams and
 * battles take a SimpleIdParam.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.BattleInfo;
import com.raldarex.gamecontest.models.BattleResult;
import com.raldarex.gamecontest.models.CompetitionEvent;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.Hero;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.models.TeamCategory;
import com.raldarex.gamecontest.models.reqparams.AcceptBattleParam;
import com.raldarex.gamecontest.models.reqparams.BattleParam;
import com.raldarex.gamecontest.models.reqparams.BeginBattleParam;
import com.raldarex.gamecontest.models.reqparams.DenyBattleParam;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.models.reqparams.GetGroupByNameParam;
import com.raldarex.gamecontest.models.reqparams.HeroList;
import com.raldarex.gamecontest.models.reqparams.InternationalTeamParam;
import com.raldarex.gamecontest.models.reqparams.NearByParam;
import com.raldarex.gamecontest.models.reqparams.RecentResultParam;
import com.raldarex.gamecontest.models.reqparams.RegionTeamParam;
import com.raldarex.gamecontest.models.reqparams.SearchTeamParam;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TeamService {

    @POST("/api/gcm/item/queryByUserId")
    Call<Result<List<Game>>> challengableGames(@Body Empty params);

    @POST("/api/gcm/group/my")
    Call<Result<List<GroupInfo>>> myTeams(@Body Empty params);

    /**
     * Declared with a raw Result, so no payload type is bound and callers get the reply without
     * generic typing.
     */
    @POST("/api/gcm/group/register")
    Call<Result> updateTeamInfo(@Body GroupInfo teamInfo);

    @POST("/api/gcm/group/get")
    Call<Result<GroupInfo>> teamDetail(@Body SimpleIdParam simpleIdParam);

    @POST("/api/gcm/group/query")
    Call<Result<List<GroupInfo>>> query(@Body RegionTeamParam regionTeamParam);

    @POST("/api/gcm/group/queryByRegion")
    Call<Result<List<TeamCategory>>> queryByRegion(@Body RegionTeamParam regionTeamParam);

    /**
     * Same path as query; the two differ only in which body type, InternationalTeamParam or
     * RegionTeamParam, is serialized.
     */
    @POST("/api/gcm/group/query")
    Call<Result<List<GroupInfo>>> getInternationalTeams(@Body InternationalTeamParam internationalTeamParam);


    @POST("/api/gcm/group/queryByName")
    Call<Result<List<GroupInfo>>> searchByKeyword(@Body SearchTeamParam searchTeamParam);

    /**
     * Shares searchByKeyword's path but expects a single GroupInfo instead of a list, so the reply
     * must have the shape this method declares.
     */
    @POST("/api/gcm/group/queryByName")
    Call<Result<GroupInfo>> getTeamByName(@Body GetGroupByNameParam param);


    @POST("/api/gcm/group/queryByNear")
    Call<Result<List<GroupInfo>>> nearByTeams(@Body  NearByParam nearByParam);

    /**
     * initiate and battleDetail both parse StartBattle, so one model reads both a new battle and a
     * fetched one.
     */
    @POST("/api/gcm/battle/initiate")
    Call<Result<StartBattle>> battle(@Body BeginBattleParam param);

    @POST("/api/gcm/battle/delete")
    Call<Result<Void>> delBattle(@Body SimpleIdParam param);

    @POST("/api/gcm/battle/get")
    Call<Result<StartBattle>> battleDetail(@Body SimpleIdParam param);


    @POST("/api/gcm/battle/getByLastUnstart")
    Call<Result<CompetitionEvent>> recentEvent(@Body Empty empty);

    @POST("/api/gcm/battle/myBattle")
    Call<Result<List<BattleInfo>>> myBattles(@Body Empty empty);


    @POST("/api/gcm/battle/queryAcceptBattle")
    Call<Result<List<BattleInfo>>> receivedBattles(@Body BattleParam param);

    /**
     * Accept and reject each take their own param type and both return Result<Void>, so only the
     * wrapper reports the outcome.
     */
    @POST("/api/gcm/battle/accept")
    Call<Result<Void>> acceptBattle(@Body AcceptBattleParam param);

    @POST("/api/gcm/battle/reject")
    Call<Result<Void>> denyBattle(@Body DenyBattleParam param);

    @POST("/api/gcm/battle/queryByRecent")
    Call<Result<List<BattleResult>>> historyResult(@Body RecentResultParam param);

    /**
     * Posts to a group ranking path but parses the reply as a list of Hero.
     */
    @POST("/api/gcm/group/queryByRanking")
    Call<Result<List<Hero>>> heroList(@Body HeroList param);

}
