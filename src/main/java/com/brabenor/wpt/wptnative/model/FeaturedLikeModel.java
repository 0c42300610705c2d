package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/like/to-like-l: like result, and whether the server also followed the seller.
 */
public class FeaturedLikeModel {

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
     * Like result.
     */
    public static class DataBean {

        /**
         * An int, not a boolean: it defaults to 0 when absent, and only 1 is said to mean the shop
         * was followed too.
         */
        private int executeAttention;//1 表示同时关注了店铺

        public int getExecuteAttention() {
            return executeAttention;
        }
    }
}
