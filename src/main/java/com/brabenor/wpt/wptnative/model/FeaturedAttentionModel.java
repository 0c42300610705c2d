package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/user/to-attention-l: follow result, and whether the server also liked the sale sent along.
 */
public class FeaturedAttentionModel {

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
     * Follow result.
     */
    public static class DataBean {

        /**
         * An int, not a boolean: it defaults to 0 when absent, and only 1 is said to mean the sale
         * was liked too.
         */
        private int executeLike;//1 表示同时点赞了拍品

        public int getExecuteLike() {
            return executeLike;
        }
    }
}
