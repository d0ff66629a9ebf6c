/*
 * data holds two lists, my_column and total_column, each entry a catid and a catname. The two
 * entry classes have the same fields but are distinct types, so entries cannot move from one list
 * to the other without copying. Field names follow the answer's underscore keys.
 */
package com.torvatra.gcb.bean.home;

import java.util.List;

/**
 * Answer of op=my_column: the user's columns and the columns not chosen.
 */
public class Tab {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<MyColumnBean> my_column;
        private List<TotalColumnBean> total_column;

        public List<MyColumnBean> getMy_column() { return my_column; }

        public List<TotalColumnBean> getTotal_column() { return total_column; }

        public static class MyColumnBean {
            private String catid;
            private String catname;

            public String getCatid() { return catid; }

            public String getCatname() { return catname; }
        }

        public static class TotalColumnBean {
            private String catid;
            private String catname;

            public String getCatid() { return catid; }

            public String getCatname() { return catname; }
        }
    }
}
