package com.brabenor.wpt.wptnative.model;

/**
 * Response of the image upload sign request: the authorization string for the photo upload.
 */
public class TxPhotoSignModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * data stays null unless the response fills it. Check it before reading authorization.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String authorization;

        public String getAuthorization() {
            return authorization;
        }
    }
}
