package com.evrenor.im.model.back;

/**
 * IM messages 10006, 10008, 10222, 20200, 20202, 20203 (going online refused, session finished): msg is shown, data names the channel.
 */
public class RefuseBean {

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

        private String channel_id;

        public String getChannel_id() {
            return channel_id;
        }
    }
}
