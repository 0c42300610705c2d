package com.brabenor.wpt.wptnative.model;

/**
 * Response of the channel (sc) lookup: the channel value and how long it stays valid, in seconds.
 */
public class ScModel {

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

        private String channel;
        /**
         * The value is in seconds. Multiply by 1000 for millisecond clocks, e.g. 300 gives 300000
         * ms.
         */
        private long safeTime;

        public String getChannel() {
            return channel;
        }

        public long getSafeTime() {
            return safeTime;
        }
    }
}
