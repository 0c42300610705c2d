package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/discovery/get-history-data-l: the history feed shown when the logged-in feed is empty.
 */
public class HomeStrollHistoryModel {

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

    /**
     * One page of history entries and the next page cursor.
     */
    public static class DataBean {

        private String page;
        /**
         * This field is named list, not items, and holds HomeStrollBean directly rather than a
         * subclass carrying a score.
         */
        private List<HomeStrollBean> list;

        public String getPage() {
            return page;
        }

        public List<HomeStrollBean> getList() {
            return list;
        }
    }
}
