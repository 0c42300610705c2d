package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/discovery/get-data: the logged-out discovery feed; StrollFragment also sends it back as JSON to collect-off-l.
 */
public class HomeStrollUnloginModel {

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
     * One batch of feed entries and the tourist uri to send with the next request.
     */
    public static class DataBean {

        /**
         * This whole object is sent back as JSON to collect-off-l, so renaming or adding a field
         * changes what that call receives.
         */
        private String uri;
        private List<HomeStrollBean> list;

        public String getUri() {
            return uri;
        }

        public List<HomeStrollBean> getList() {
            return list;
        }
    }
}
