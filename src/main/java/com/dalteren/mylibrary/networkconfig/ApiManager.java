package com.dalteren.mylibrary.networkconfig;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit manager (singleton). Every service method returns Call<ResponseBody>, so no converter
 * is added; the screens parse the body with Gson themselves. Callbacks run on the main thread
 * because they touch views.
 */
public class ApiManager {

    private static ApiManager apiManager;
    private final OkHttpClient client;
    private String baseUrl;
    private DataService dataService;

    private ApiManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized ApiManager getInstence() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * Constants.URL can be changed at run time, so the service is rebuilt whenever it no longer
     * matches the base URL it was built with.
     */
    public synchronized DataService getDailyService() {
        if (dataService == null || !Constants.URL.equals(baseUrl)) {
            baseUrl = Constants.URL;
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    //回调切回主线程
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            dataService = retrofit.create(DataService.class);
        }
        return dataService;
    }
}
