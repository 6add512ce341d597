/*
 * Keeps two cached Retrofit instances with their ApiInterface proxies, one for each base URL
 * setting in CommonData. Each getter compares the current setting with the cached instance's base
 * URL and rebuilds both the instance and its proxy when they differ. build configures both
 * instances the same way: 30-second timeouts, Gson conversion, and callbacks posted to the main
 * looper.
 */
package com.fennelio.mytrolley.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.fennelio.mytrolley.database.CommonData;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instances for the shop server (CommonData.getBaseUrl()) and the map services
 * (CommonData.getMapsBaseUrl()), each built on first use and again whenever its setting changes.
 * Replies reach the callers on the main thread.
 */
public class RestClient {

    private static Retrofit retrofit;
    private static Retrofit googleRetrofit;
    private static ApiInterface apiInterface;
    private static ApiInterface googleApiInterface;

    public static ApiInterface getApiInterface() {
        // Called for its side effect, because it refreshes apiInterface whenever the base URL
        // setting has changed.
        getRetrofitBuilder();
        return apiInterface;
    }

    /**
     * Synchronized so that two threads cannot both see a stale instance and build it twice.
     */
    public static synchronized Retrofit getRetrofitBuilder() {
        String baseUrl = CommonData.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = build(baseUrl);
            // Recreated together with retrofit so the proxy always targets the current base URL.
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return retrofit;
    }

    public static synchronized ApiInterface getGoogleApiInterface() {
        String mapsBaseUrl = CommonData.getMapsBaseUrl();
        if (googleRetrofit == null || !googleRetrofit.baseUrl().toString().equals(mapsBaseUrl)) {
            googleRetrofit = build(mapsBaseUrl);
            googleApiInterface = googleRetrofit.create(ApiInterface.class);
        }
        return googleApiInterface;
    }

    private static Retrofit build(String baseUrl) {
        // Each build makes its own OkHttpClient with 30-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The callback executor posts each callback to a Handler on the main looper, so every
        // response and failure callback runs on the UI thread.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
