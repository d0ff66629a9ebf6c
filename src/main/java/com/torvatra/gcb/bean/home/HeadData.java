/*
 * HourData and StockData extend this class without adding anything, so a field added or renamed
 * here changes all three answers, and HeadAdapter hands HeadData rows to StockAdapter. data
 * carries two lists: list for the page's articles and banner for the column's banner images, of
 * which only thumb has a getter.
 */
package com.torvatra.gcb.bean.home;

import java.util.List;

/**
 * Answer of op=get_list: one page of a column's articles and the column's banner.
 */
public class HeadData {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;
        private List<BannerBean> banner;

        public List<ListBean> getList() { return list; }

        public List<BannerBean> getBanner() { return banner; }

        public static class ListBean {
            private String id;
            private String title;
            private String thumb;
            private String inputtime;
            private String time;

            public String getId() { return id; }

            public String getTitle() { return title; }

            public String getThumb() { return thumb; }

            public String getInputtime() { return inputtime; }

            public String getTime() { return time; }
        }

        public static class BannerBean {
            private String id;
            private String thumb;
            private String title;

            public String getThumb() { return thumb; }
        }
    }
}
