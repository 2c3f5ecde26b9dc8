package com.raldarex.gamecontest.dao.net;

import android.os.Handler;
import android.os.Looper;

import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.utils.Config;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on one backend: the system property "server.url" when set,
 * else Config.SERVER_URL. Calls that set no Authorization header carry the saved token; an HTTP
 * error status fails the call; callbacks run on the main thread.
 */
public class ApiManager {
    private static ApiManager instance;
    private final Retrofit retrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The token is read per request, so a login or logout applies without
                        // rebuilding the client.
                        String token = UserManager.getInstance().getToken();
                        // An explicit Authorization header wins; with no token, the request goes
                        // out without one.
                        if (request.header("Authorization") == null && token != null) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        Response response = chain.proceed(request);
                        // The callbacks read the answer from response.body(), which Retrofit
                        // leaves null on an HTTP error status: such an answer goes to onFailure.
                        if (!response.isSuccessful()) {
                            // Closed before throwing so the connection is released.
                            response.close();
                            // The message reads, for example, "HTTP 404 Not Found".
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        return response;
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", Config.SERVER_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main looper lets callbacks touch views and adapter lists
                        // directly.
                        handler.post(command);
                    }
                })
                .build();
    }

    /**
     * Synchronized so concurrent first calls still share one client.
     */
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
