/*
 * Holds the parsed upload-token reply as plain fields with getters only: code and msg describe the
 * outcome, and data wraps the single uptoken string.
 */
package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/qiniu/upload-token: the upload token for a video upload.
 */
public class QiniuUploadTokenModel {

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

        private String uptoken;

        public String getUptoken() {
            return uptoken;
        }
    }
}
