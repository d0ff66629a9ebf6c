/*
 * Like the other answers it carries code and msg, but data is the list of columns itself rather
 * than a wrapper. Each column has an id, catid, and a display name, catname, both kept as strings.
 */
package com.torvatra.gcb.bean.arae;

import java.util.List;

/**
 * Answer of op=get_column: the child columns of a column.
 */
public class AreaData {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String catid;
        private String catname;

        public String getCatid() { return catid; }

        public String getCatname() { return catname; }
    }
}
