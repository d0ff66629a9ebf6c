/*
 * MyCollectActivity parses this with Gson. On code 200 it appends data.list to its adapter's rows
 * and passes a tapped row's id to DetailsActivity. adddate is kept as the string sent, not parsed
 * into a date.
 */
package com.torvatra.gcb.bean.my;

import java.util.List;

/**
 * Answer of op=my_favorite: the user's favourite articles.
 */
public class CollectData {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String title;
            private String adddate;

            public String getId() { return id; }

            public String getTitle() { return title; }

            public String getAdddate() { return adddate; }
        }
    }
}
