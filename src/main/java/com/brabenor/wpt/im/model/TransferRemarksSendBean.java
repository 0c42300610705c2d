/*
 * Outgoing transfer request: a cmd string plus a DataBean with new_cid, channel_id and leave_word.
 * All three are Strings that start null and are set independently; no method requires any of them,
 * so a field the caller skips stays null.
 */
package com.brabenor.wpt.im.model;

/**
 * 转接-发送
 */

public class TransferRemarksSendBean {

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
        private String new_cid;
        private String channel_id;
        /**
         * Free text, neither trimmed nor length-checked here.
         */
        private String leave_word;

        public String getNew_cid() {
            return new_cid;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getLeave_word() {
            return leave_word;
        }

        public void setNew_cid(String new_cid) {
            this.new_cid = new_cid;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setLeave_word(String leave_word) {
            this.leave_word = leave_word;
        }
    }
}
