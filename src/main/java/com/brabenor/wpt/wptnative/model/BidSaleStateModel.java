package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/sale/status: the server clock and the current end time of one sale (seconds).
 */
public class BidSaleStateModel {

    private int code;
    private String msg;
    /**
     * nowTime sits at the top level of the response, beside data, not inside it.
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

    /**
     * State of the sale.
     */
    public static class DataBean {

        /**
         * 0 when the response has no endTime.
         */
        private long endTime;

        public long getEndTime() {
            return endTime;
        }
    }
}
