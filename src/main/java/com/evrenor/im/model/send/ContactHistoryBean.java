/*
 * Pairs a cmd string with a DataBean holding msg_id, shop_id and uid, all as Strings with plain
 * accessors. The cmd plus data shape matches the other classes in this package, and data stays
 * null until setData runs.
 */
package com.evrenor.im.model.send;

public class ContactHistoryBean {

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
         * A String here, while MessageCancelBean keeps its msg_id as a long, so a value passed
         * between them needs parsing or formatting.
         */
        private String msg_id;
        private String shop_id;
        private String uid;

        public String getMsg_id() {
            return msg_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getUid() {
            return uid;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
