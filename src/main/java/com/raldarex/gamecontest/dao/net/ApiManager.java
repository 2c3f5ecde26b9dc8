package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.utils.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on one backend: the system property "server.url" when set,
 * else Config.SERVER_URL.
 */
public class ApiManager {
    private static ApiManager instance;
    private final Retrofit retrofit;

    private ApiManager() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", Config.SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public <T> T prepare(Class<T> service) {
        return retrofit.create(service);
    }
}
