/*
 * Pairs a cmd string with a generic DataBean whose msg field can hold any payload type T. The
 * DataBean also carries channel, shop, hash id, content and message types, group info (CinfoBean),
 * user info (UserInfoBean), a loading flag and a timeout. Accessors store and return values
 * unchanged. Because the outer field uses the raw DataBean type, the payload's type is not kept
 * when the data is read back.
 */
package com.evrenor.im.model.send;

import com.evrenor.im.model.CinfoBean;
import com.evrenor.im.model.UserInfoBean;

public class SendMessageBean {

    private String cmd;
    /**
     * Declared as raw DataBean, so getData().getMsg() returns Object and callers must cast to the
     * payload type they stored.
     */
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

    /**
     * T is the payload type; any reference type fits, for example MsgImageBean for an image
     * payload.
     */
    public static class DataBean<T>{
        private String msg_hash_id;
        private String channel_id;
        private String content_type;
        private String id;
        private CinfoBean cinfo;
        private T msg;
        private String msg_type;
        private String shop_id;
        private UserInfoBean uinfo;
        /**
         * A boolean that defaults to false; its getter is named isMsg_loading by the JavaBean
         * boolean naming rule.
         */
        private boolean msg_loading;

        public boolean isMsg_loading() {
            return msg_loading;
        }

        public void setMsg_loading(boolean msg_loading) {
            this.msg_loading = msg_loading;
        }
        public String getMsg_hash_id() {
            return msg_hash_id;
        }

        public void setMsg_hash_id(String msg_hash_id) {
            this.msg_hash_id = msg_hash_id;
        }
        public CinfoBean getCinfo() {
            return cinfo;
        }

        public void setCinfo(CinfoBean cinfo) {
            this.cinfo = cinfo;
        }
        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        /**
         * Declared after its accessors, which Java allows; as an int it reads 0 when never set.
         */
        private int timeout;

        public String getChannel_id() {
            return channel_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns T only when reached through a typed DataBean<T> reference; through the raw field
         * above, the result is Object.
         */
        public T getMsg() {
            return msg;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getShop_id() {
            return shop_id;
        }

        public UserInfoBean getUinfo() {
            return uinfo;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMsg(T msg) {
            this.msg = msg;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setUinfo(UserInfoBean uinfo) {
            this.uinfo = uinfo;
        }
    }
}
