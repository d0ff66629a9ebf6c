/*
 * Seven Retrofit endpoints for the account area, four form-encoded POSTs and three GETs, each
 * returning the raw response body as an Observable for the caller to parse. bindPhone sends its
 * eight values as separate named form fields, while the map-based calls send one field or query
 * parameter per entry.
 */
package com.torvatra.gcb.api.my;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MyApi  {

    /*************个人信息*************/
    @FormUrlEncoded
    @POST("bindPhone")
    Observable<ResponseBody>bindPhone(@Field("type")String type, @Field("save")String save, @Field("unicode")String unicode,
                                      @Field("captcha")String captcha, @Field("mobile")String mobile, @Field("__token__")String __token__,
                                      @Field("token")String token, @Field("ssid")String ssid);

    @FormUrlEncoded
    @POST("modifyInfo")
    Observable<ResponseBody> updateUserInfo(@FieldMap Map<String,Object> map);

    @GET("api.php?op=vip")
    Observable<ResponseBody> vipList(@Query("")String str);

    @GET("api.php?op=buyvip")
    Observable<ResponseBody> buy(@Query("")String str);

    @FormUrlEncoded
    @POST("apiPlaceAnOrder")
    Observable<ResponseBody> payInfo(@FieldMap Map<String,Object> map);

    /**
     * A GET, so the map entries go into the query string rather than a form body.
     */
    @GET("api.php?op=my_favorite")
    Observable<ResponseBody> collectData(@QueryMap Map<String,Object> map);

    @FormUrlEncoded
    @POST("api.php?op=protocol")
    Observable<ResponseBody> article(@Field("")String str);
}
