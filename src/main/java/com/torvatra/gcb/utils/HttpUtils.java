/*
 * Hands out one lazily created HttpUtils and builds a new Retrofit per getRetrofit call, each with
 * its own OkHttpClient that carries a LogInterceptor; responses are parsed with Gson and calls can
 * return RxJava 2 types.
 */
package com.torvatra.gcb.utils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    /**
     * Volatile so that, under double-checked locking, other threads never see a half-built
     * instance.
     */
    private static volatile HttpUtils httpUtils;

    public static HttpUtils getHttpUtils() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed it from creating two instances.
        if (httpUtils == null) {
            synchronized (HttpUtils.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }
        return httpUtils;

    }

    public Retrofit getRetrofit(String url) {
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        LogInterceptor logInterceptor=new LogInterceptor();
        builder.addInterceptor(logInterceptor);
        // Retrofit rejects a base URL that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }



}
