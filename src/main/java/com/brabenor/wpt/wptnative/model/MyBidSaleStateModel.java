package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/my/get-bid-sale-state: the current end time of one sale and the server clock.
 */
public class MyBidSaleStateModel {

    private int code;
    private String msg;
    /**
     * This is the server clock. Compare endTime with it rather than with device time, so device
     * clock skew does not shift the result.
     */
    private long nowTime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getNowTime() {
        return nowTime;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long endTime;

        public long getEndTime() {
            return endTime;
        }
    }
}
