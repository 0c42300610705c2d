package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/coinidentify/check-code: the certificate image of a checked coin or identification code.
 */
public class GbCheckModel {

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
     * Check result.
     */
    public static class DataBean {

        /**
         * This is the only field of the check result. It is null unless set, so check it before
         * loading the certificate image.
         */
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
