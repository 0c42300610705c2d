package com.brabenor.wpt.wptnative.model;

/**
 * Response of the gift pack receive calls: the amount and title of the received pack.
 */
public class PackageBean {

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
         * A whole int, so no fraction is held; it defaults to 0 when unset.
         */
        private int money;
        private String title;

        public int getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }
    }
}
