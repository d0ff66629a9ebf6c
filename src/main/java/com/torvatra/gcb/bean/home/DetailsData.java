/*
 * data holds the article itself, its comments in comment_list and related articles in list. The
 * private fields have no setters and are filled reflectively by name, so the underscore forms
 * comment_list and creat_at must keep matching the answer's keys.
 */
package com.torvatra.gcb.bean.home;

import java.util.List;

/**
 * Answer of op=get_info: one article with its comments and related articles.
 */
public class DetailsData {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String inputtime;
        private String modelid;
        private List<CommentListBean> comment_list;
        private List<ListBean> list;

        public String getId() { return id; }

        public String getTitle() { return title; }

        public String getContent() { return content; }

        public String getInputtime() { return inputtime; }

        public String getModelid() { return modelid; }

        public List<CommentListBean> getComment_list() { return comment_list; }

        public List<ListBean> getList() { return list; }

        /**
         * Each comment carries the author's avatar and username, its text and its time creat_at,
         * all kept as the strings sent.
         */
        public static class CommentListBean {
            private String avatar;
            private String username;
            private String content;
            private String creat_at;

            public String getAvatar() { return avatar; }

            public String getUsername() { return username; }

            public String getContent() { return content; }

            public String getCreat_at() { return creat_at; }
        }

        /**
         * A related article has the same fields as HeadData's ListBean without time, but it is a
         * separate class, so code written for one does not accept the other.
         */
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
