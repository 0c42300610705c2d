/*
 * Holds an integer code, a text msg and a DataBean describing one message: channel, hash id,
 * types, a cached image URL, two time values and a nested MsgBean that carries a media_id. Each
 * accessor stores or returns the field unchanged, with no validation. Both time values are
 * primitives, so they read 0 when never set.
 */
package com.evrenor.im.model.back;

public class SendFailBean {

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

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String channel_id;
        /**
         * A MsgBean with a single media_id; SendMessageBean instead types its msg generically, so
         * the two are not interchangeable without conversion.
         */
        private MsgBean msg;
        /**
         * The same field name appears on SendMessageBean.DataBean; nothing here links the two
         * values.
         */
        private String msg_hash_id;
        private String msg_type;
        private String content_type;
        private String cache_image_url;
        private String send_type;
        /**
         * An int holds at most 2147483647, while send_microtime is a long reaching about 9.2e18,
         * so the two time fields cannot be swapped without a cast that may overflow.
         */
        private int send_time;
        private long send_microtime;

        public String getCache_image_url() {
            return cache_image_url;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public MsgBean getMsg() {
            return msg;
        }

        public String getMsg_hash_id() {
            return msg_hash_id;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public long getSend_microtime() {
            return send_microtime;
        }

        public int getSend_time() {
            return send_time;
        }

        public String getSend_type() {
            return send_type;
        }

        public void setCache_image_url(String cache_image_url) {
            this.cache_image_url = cache_image_url;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public void setMsg(MsgBean msg) {
            this.msg = msg;
        }

        public void setMsg_hash_id(String msg_hash_id) {
            this.msg_hash_id = msg_hash_id;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public void setSend_microtime(long send_microtime) {
            this.send_microtime = send_microtime;
        }

        public void setSend_time(int send_time) {
            this.send_time = send_time;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        /**
         * Static nested class holding only media_id, which reads null when unset.
         */
        public static class MsgBean {

            private String media_id;

            public String getMedia_id() {
                return media_id;
            }

            public void setMedia_id(String media_id) {
                this.media_id = media_id;
            }
        }
    }
}
