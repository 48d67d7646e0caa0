package com.talsavo.shepherdshield.services;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.talsavo.shepherdshield.BuildConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for the calls made through RetrofitInterface. The base URL is the system
 * property "api.url" when it is set, otherwise BuildConfig.BASE_URL; the client is built once per
 * base URL. Callbacks run on the main thread.
 */
public final class ApiService {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    private ApiService() {
    }

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("api.url");
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = BuildConfig.BASE_URL;
        }
        // Retrofit requires a base URL that ends with "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    // Same date format as the Volley controllers use for alerts.
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ").create()))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
