package com.evrenor.im.model.back;

/**
 * IM message 10003 (transfer cancelled): data names the channel it belongs to.
 */
public class CancelSucBean {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        /**
         * RefuseBean extends this class, so its data carries the same channel_id.
         */
        private String channel_id;

        public String getChannel_id() {
            return channel_id;
        }
    }
}
