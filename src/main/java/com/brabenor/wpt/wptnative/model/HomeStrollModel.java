package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/discovery/get-data-l: the logged-in discovery feed.
 */
public class HomeStrollModel {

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
     * One batch of feed entries.
     */
    public static class DataBean {

        /**
         * Only the entries come back here, with no page cursor, unlike the history and followed
         * feeds.
         */
        private List<HomeStrollBean> list;

        public List<HomeStrollBean> getList() {
            return list;
        }
    }
}
