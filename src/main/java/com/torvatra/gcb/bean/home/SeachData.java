/*
 * It has the same shape as HeadData but with no banner, and its rows have no time field. It is a
 * class of its own, so its rows cannot be passed where HeadData rows are expected.
 */
package com.torvatra.gcb.bean.home;

import java.util.List;

/**
 * Answer of op=get_search: the articles whose titles hold the keywords.
 */
public class SeachData {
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
            private String thumb;
            private String inputtime;

            public String getId() { return id; }

            public String getTitle() { return title; }

            public String getThumb() { return thumb; }

            public String getInputtime() { return inputtime; }
        }
    }
}
