/*
 * Outgoing heartbeat payload: a cmd string plus a DataBean carrying time and source. All are plain
 * holders filled by setters; time is a long, so a millisecond clock value fits, and unset fields
 * stay null or 0.
 */
package com.brabenor.wpt.im.model;

/**
 * 心跳包-发送
 */

public class PingSendBean {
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
        private long time;
        private String source;

        public long getTime() {
            return time;
        }

        public String getSource() {
            return source;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
