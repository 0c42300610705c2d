/*
 * Outgoing session-status update: a cmd string plus a DataBean naming an action and the shop_id,
 * uid and channel_id it applies to. Every field is a String that starts null, and the class checks
 * nothing, so callers must set each field they need before sending.
 */
package com.brabenor.wpt.im.model;

/**
 * 会话狀态更新-发送
 */

public class UserListUpdateSendBean {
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
        /**
         * Free text; no set of allowed actions is enforced here.
         */
        private String action;
        private String shop_id;
        private String uid;
        private String channel_id;

        public String getAction() {
            return action;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getUid() {
            return uid;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }
    }
}
