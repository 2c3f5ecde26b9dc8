/*
 * Loads region lists asynchronously through RegionService.loadAllRegions and reports them to an
 * OnRegionsListener. Both methods send a RegionParam with a provinceId: loadProvinces uses a fixed
 * id of 1 and forwards the reply's provinces list, while loadCities uses the caller's id and
 * forwards the cities list. Every failure path ends in onError with either the server's errmsg or
 * a generic message.
 */
package com.raldarex.gamecontest.ui.utils;

import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.RegionService;
import com.raldarex.gamecontest.models.Region;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.RegionParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegionHelper {
    public interface OnRegionsListener {
        void onProvinces(List<Region.Province> provinces);

        void onCities(List<Region.City> cities);

        void onError(String errMsg);
    }

    public static void loadProvinces(final OnRegionsListener listener) {
        RegionParam param = new RegionParam();
        param.provinceId = 1;
        Call<Result<Region>> call = ApiManager.getInstance().prepare(RegionService.class).loadAllRegions(param);
        call.enqueue(new Callback<Result<Region>>() {
            @Override
            public void onResponse(Call<Result<Region>> call, Response<Result<Region>> response) {
                // In Retrofit, a non-2xx response leaves body() null, so it falls through to the
                // generic "加载地区失败" text; a 2xx body flagged with an error passes the server's
                // errmsg instead.
                if (response.isSuccessful() && response.body() != null && response.body().noError()) {
                    List<Region.Province> provinces = response.body().getContent().provinces;
                    listener.onProvinces(provinces);
                } else {
                    listener.onError(response.body() != null ? response.body().getErrmsg() : "加载地区失败");
                }
            }

            @Override
            public void onFailure(Call<Result<Region>> call, Throwable t) {
                // Network and response-conversion failures both end here with the generic message;
                // the throwable is not passed on.
                listener.onError("加载地区失败");
            }
        });
    }

    /**
     * Same request and error handling as loadProvinces, but it sends the caller's provinceId and
     * reads the cities field of the reply.
     */
    public static void loadCities(final OnRegionsListener listener, int provinceId) {
        RegionParam param = new RegionParam();
        param.provinceId = provinceId;
        Call<Result<Region>> call = ApiManager.getInstance().prepare(RegionService.class).loadAllRegions(param);
        call.enqueue(new Callback<Result<Region>>() {
            @Override
            public void onResponse(Call<Result<Region>> call, Response<Result<Region>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().noError()) {
                    List<Region.City> cities = response.body().getContent().cities;
                    listener.onCities(cities);
                } else {
                    // The error branch mirrors loadProvinces: the server's errmsg when a body
                    // exists, otherwise the generic text.
                    listener.onError(response.body() != null ? response.body().getErrmsg() : "加载地区失败");
                }
            }

            @Override
            public void onFailure(Call<Result<Region>> call, Throwable t) {
                // Any transport or conversion failure reports only the generic message to the
                // listener.
                listener.onError("加载地区失败");
            }
        });
    }
}
