/*
 * Unlike most answers here, data is the list itself. Each row's id is in newid, not id. HotAdapter
 * uses title, inputtime and thumb, and hits is stored with no getter.
 */
package com.torvatra.gcb.bean.hot;

import java.util.List;

/**
 * Answer of op=get_hits: articles by hits, most first.
 */
public class HotBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String newid;
        private String title;
        private String thumb;
        private String inputtime;
        private String hits;

        public String getNewid() { return newid; }

        public String getTitle() { return title; }

        public String getThumb() { return thumb; }

        public String getInputtime() { return inputtime; }
    }
}
