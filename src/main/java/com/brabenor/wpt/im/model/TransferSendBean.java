/*
 * Outgoing payload with only a cmd string; its DataBean declares no fields, so data carries
 * nothing beyond being present or null.
 */
package com.brabenor.wpt.im.model;

public class TransferSendBean {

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
    }
}
