/*
 * Only code and data have getters; msg is stored but not exposed. timestamp is held as a long,
 * while partnerid, prepayid, noncestr and sign stay strings, so a caller needing text must convert
 * timestamp itself.
 */
package com.torvatra.gcb.bean.my;

/**
 * Answer of apiPlaceAnOrder for a WeChat order (code 1): what the WeChat SDK's PayReq needs.
 */
public class PayResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private long timestamp;
        private String sign;

        public String getPartnerid() { return partnerid; }

        public String getPrepayid() { return prepayid; }

        public String getNoncestr() { return noncestr; }

        public long getTimestamp() { return timestamp; }

        public String getSign() { return sign; }
    }
}
