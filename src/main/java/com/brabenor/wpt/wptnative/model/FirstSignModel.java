package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/bean/get-first-sign-in-l: whether this is the first sign-in, with the popup image and link.
 */
public class FirstSignModel {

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
     * First sign-in popup.
     */
    public static class DataBean {

        private boolean isFirstSignIn;
        private String img;
        private String href;

        /**
         * The getter is named isIsFirstSignIn because the field itself starts with is. An unset
         * field reads as false.
         */
        public boolean isIsFirstSignIn() {
            return isFirstSignIn;
        }

        public String getImg() {
            return img;
        }

        public String getHref() {
            return href;
        }
    }
}
