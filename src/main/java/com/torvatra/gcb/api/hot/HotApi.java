/*
 * Single Retrofit GET to the get_hits op, sending each map entry as a query parameter and
 * returning the raw body.
 */
package com.torvatra.gcb.api.hot;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HotApi {

    @GET("api.php?op=get_hits")
    Observable<ResponseBody> getHotData(@QueryMap Map<String , Object> map);
}
