package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/represent/redpack-l: the shop red pack amount shown on the shop page.
 */
public class RedPackModel {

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

        /**
         * fee is kept as text. Any arithmetic must parse it first and cope with non-numeric
         * values.
         */
        private String fee;

        public String getFee() {
            return fee;
        }
    }
}
