/*
 * Retrofit GET to the get_column op, passing level and catid as query parameters and returning the
 * raw body.
 */
package com.torvatra.gcb.api.area;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AreaApi {

    @GET ("api.php?op=get_column")
    Observable<ResponseBody> getAreaData(@Query ("level")int level, @Query ("catid")int catid);


}
