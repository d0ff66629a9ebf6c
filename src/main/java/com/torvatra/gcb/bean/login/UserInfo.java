/*
 * UserInfoActivity parses this with Gson and checks code against 200 before reading data. From
 * data it uses avatar, which may be empty or hold "&amp;" in place of "&", and nickname; the other
 * fields are kept as the strings sent.
 */
package com.torvatra.gcb.bean.login;

/**
 * Answer of op=get_userinfo: the profile of the user that the token belongs to.
 */
public class UserInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private String lasttype;
        private String qq;
        private String wechat;
        private String weibo;

        public String getNickname() { return nickname; }

        public String getAvatar() { return avatar; }

        public String getLasttype() { return lasttype; }

        public String getQq() { return qq; }

        public String getWechat() { return wechat; }

        public String getWeibo() { return weibo; }
    }
}
