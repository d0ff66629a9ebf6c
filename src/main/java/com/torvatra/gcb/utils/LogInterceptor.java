package com.torvatra.gcb.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's method, URL and answer code, and passes the call on unchanged.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i("tag", "request--" + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.i("tag", "response--" + response.code() + " " + request.url());
        return response;
    }
}
