package com.pribevio.kidocine.model.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {

    private static Retrofit mRetrofit;

    /**
     * Builds a new client and Retrofit on every call and overwrites mRetrofit.
     */
    public static ApiInterface getApiInterface() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .a(60, TimeUnit.SECONDS)
                .b(60, TimeUnit.SECONDS);

        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        return mRetrofit.create(ApiInterface.class);
    }

    /**
     * Returns null until getApiInterface() has run; after that it returns the Retrofit built most
     * recently.
     */
    public static Retrofit getRetrofitClient() {
        return mRetrofit;
    }
}
