/*
 * Retrofit endpoints made of four form POSTs, which send each map entry as one form field, and one
 * GET with no parameters; each returns the raw body as an Observable.
 */
package com.torvatra.gcb.api.login;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginApi {

    /*************登录*************/
    @FormUrlEncoded
    @POST("loginform")
    Observable<ResponseBody> login(@FieldMap Map<String,Object> map);

    @GET("refreshyoken")
    Observable<ResponseBody> getToken();

    @FormUrlEncoded
    @POST("getSms")
    Observable<ResponseBody> getSms(@FieldMap Map<String,Object> map);

    /**
     * Same form-field encoding as login, posted to the ThreeLogin path.
     */
    @FormUrlEncoded
    @POST("ThreeLogin")
    Observable<ResponseBody> tripartiteLogin(@FieldMap Map<String,Object> map);

    @FormUrlEncoded
    @POST("api.php?op=get_userinfo")
    Observable<ResponseBody> userInfo(@FieldMap Map<String,Object> map);
}
