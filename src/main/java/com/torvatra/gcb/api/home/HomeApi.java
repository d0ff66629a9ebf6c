/*
 * Retrofit endpoints on the news server, each a GET to api.php selected by an op query, returning
 * the unparsed body as an RxJava Observable for callers to parse as JSON.
 */
package com.torvatra.gcb.api.home;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HomeApi {

    /**
     * Each map entry becomes one query parameter; the home fragments send catid, pageindex,
     * pagenum and keywords.
     */
    @GET("api.php?op=get_list")
    Observable<ResponseBody> getHomeData(@QueryMap Map<String,Object> map);

    /*浏览量*/
    @GET ("api.php?op=count")
    Observable<ResponseBody> getCount(@Query("id")int id,@Query("modelid")int modelid);

    /*搜索*/
    @GET("api.php?op=get_search")
    Observable<ResponseBody> getSeachList(@QueryMap Map<String,Object> map);

    /*详情*/
    @GET("api.php?op=get_info")
    Observable<ResponseBody> getDetails(@QueryMap Map<String,Object> map);


    /*获取当前栏目页 Tab 数据*/
    @GET("api.php?op=my_column")
    Observable<ResponseBody> getTab(@QueryMap Map<String,Object> map);

}
