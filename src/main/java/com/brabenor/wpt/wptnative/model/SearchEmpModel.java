/*
 * Holds the parsed guess-you-like reply: code and msg report the outcome, and data wraps a list of
 * goods items, each with its link uri, cover image, title, price and counts. There are getters
 * only, so the values are exactly what the parser filled in.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/discovery/get-guess-data: the "guess you like" goods shown on empty pages.
 */
public class SearchEmpModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One goods item: cover, title, price and its like and view counts.
         */
        public static class ListBean {

            private String uri;
            private String cover;
            private String title;
            /**
             * price, likes and views are ints, so the price carries no fractional part, and a
             * caller that shows currency adds its own sign.
             */
            private int price;
            private int likes;
            private int views;

            public String getUri() {
                return uri;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public int getPrice() {
                return price;
            }

            public int getLikes() {
                return likes;
            }

            public int getViews() {
                return views;
            }
        }
    }
}
