/*
 * Declares one call that posts a RegionParam and parses a single Region, not a list, inside
 * Result.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.Region;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.RegionParam;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegionService {
    @POST("/api/bas/area/loadAll")
    Call<Result<Region>> loadAllRegions(@Body RegionParam regionParam);
}
