package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/category/get-search-rule: the filter groups of a sub-category, each a title with its options.
 */
public class CategoryExpandableModel {

    private int code;
    private String msg;
    /**
     * data is a JSON array of groups here, not an object.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One filter group.
     */
    public static class DataBean {

        private String title;
        /**
         * Each string is one option shown under the group title.
         */
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public List<String> getList() {
            return list;
        }
    }
}
