/*
 * Shared static settings: Retrofit base URLs, a charset name, a category id and WeChat app
 * settings.
 */
package com.torvatra.gcb.constant;

public class Constant {
    /*全局Url*/
    public static  String baseUrl="https://news.example/";
    /*用户系统*/
    public static  String loginUrl="https://login.example/";

    /*字符编码 UTF-8*/
    public static final String UTF_8 ="utf-8";

    public static  String catid="5";

    /*微信*/
    public static  String WX_APPID="YOUR_WX_APPID";
    public static   String WX_AppSecret="";
}
