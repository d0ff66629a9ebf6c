package com.torvatra.gcb.bean.my;

import java.util.List;

/**
 * Answer of op=vip: the four VIP tiers (week, month, half year, year).
 */
public class VipData {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String vname;
        private String price;

        public String getVname() { return vname; }

        public String getPrice() { return price; }
    }
}
