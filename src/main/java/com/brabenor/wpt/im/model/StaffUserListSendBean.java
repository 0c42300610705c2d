/*
 * Outgoing request for the session list: a cmd string plus a DataBean holding count and page. Both
 * ints default to 0, so a caller that sets neither sends count 0 and page 0; nothing here checks
 * their range.
 */
package com.brabenor.wpt.im.model;

/**
 * 会话列表-发送
 */
public class StaffUserListSendBean {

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
        private int count;
        private int page;

        public int getCount() {
            return count;
        }

        public int getPage() {
            return page;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
