package com.pribevio.kidocine.model.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {

    /**
     * The system property that points the app at another backend (tests and the start command set
     * it to the local replacement); without it the app talks to https://backend.example.
     */
    public static final String BASE_URL_SETTING = "backend.url";

    private static Retrofit mRetrofit;

    /**
     * Builds a new client and Retrofit on every call and overwrites mRetrofit.
     */
    public static ApiInterface getApiInterface() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, "https://backend.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                // Callbacks on the main thread, as Retrofit gives them on Android (it only finds
                // Android by the Dalvik VM, so under Robolectric it has to be told).
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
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
