package com.fennelio.mytrolley.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.fennelio.mytrolley.database.CommonData;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for the shop server at CommonData.getBaseUrl(), built on first use and
 * again whenever that setting changes, and a second one for the map services. Replies reach the
 * callers on the main thread.
 */
public class RestClient {

    private static final String GOOGLE_BASE_URL = "https://maps.googleapis.com/";
    private static Retrofit retrofit;
    private static ApiInterface apiInterface;
    private static ApiInterface googleApiInterface;

    public static ApiInterface getApiInterface() {
        getRetrofitBuilder();
        return apiInterface;
    }

    public static synchronized Retrofit getRetrofitBuilder() {
        String baseUrl = CommonData.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = build(baseUrl);
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return retrofit;
    }

    public static synchronized ApiInterface getGoogleApiInterface() {
        if (googleApiInterface == null) {
            googleApiInterface = build(GOOGLE_BASE_URL).create(ApiInterface.class);
        }
        return googleApiInterface;
    }

    private static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
