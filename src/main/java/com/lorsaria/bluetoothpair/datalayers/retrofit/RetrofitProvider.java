/*
 * Creates Retrofit service proxies for the ad server. Each call builds a fresh Retrofit instance
 * with a Gson converter and a callback executor that posts to the main looper.
 */
package com.lorsaria.bluetoothpair.datalayers.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the ad server. The server's base URL is the system property
 * "adserver.url" when set, else {@link #DEFAULT_AD_SERVER_URL} (this machine).
 */
public final class RetrofitProvider {
    public static final String AD_SERVER_URL_PROPERTY = "adserver.url";
    public static final String DEFAULT_AD_SERVER_URL = "http://127.0.0.1:8080/";

    private RetrofitProvider() {
    }

    /** A service of the ad server; its callbacks run on the main thread. */
    public static <T> T createAdService(Class<T> service) {
        // The property is read on every call, so a value set at runtime applies to services
        // created afterwards.
        String baseUrl = System.getProperty(AD_SERVER_URL_PROPERTY, DEFAULT_AD_SERVER_URL);
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is appended when
        // the property value has none.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(service);
    }
}
