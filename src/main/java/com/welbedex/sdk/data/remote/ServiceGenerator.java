/*
 * Builds one shared Retrofit instance when the class loads. It uses an OkHttp client carrying
 * NetworkInterceptor and Gson for the bodies, and hands out service implementations from that
 * instance.
 */
package com.welbedex.sdk.data.remote;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    // The system property welbedex.api.baseUrl points the SDK at another server (e.g. a local one).
    public static final String API_BASE_URL = System.getProperty("welbedex.api.baseUrl", "https://api.vendor.example/");

    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder()
                    .addInterceptor(new NetworkInterceptor());

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.build();

    /**
     * Each call returns a new proxy, but all proxies share the same client, converter and base
     * URL.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
