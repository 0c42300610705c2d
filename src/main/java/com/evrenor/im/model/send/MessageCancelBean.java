/*
 * Pairs a cmd string with a DataBean naming a channel, a message id and a message type. Accessors
 * store and return the fields unchanged, and data stays null until setData runs.
 */
package com.evrenor.im.model.send;

public class MessageCancelBean {

    private String cmd;
    private DataBean data;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String channel_id;
        /**
         * A primitive long, so it reads 0 when never set; an unset id and an id of 0 look the
         * same.
         */
        private long msg_id;
        private String msg_type;

        public String getChannel_id() {
            return channel_id;
        }

        public long getMsg_id() {
            return msg_id;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setMsg_id(long msg_id) {
            this.msg_id = msg_id;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }
    }
}
