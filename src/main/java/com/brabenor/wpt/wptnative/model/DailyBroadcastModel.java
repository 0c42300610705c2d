/*
 * Models a broadcast list response: a code, message and int nowTime around a list whose elements
 * reuse DailyModel.DataBean.BroadcastBean.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class DailyBroadcastModel {

    private int code;
    private String msg;
    private int nowTime;
    /**
     * May be null when never set; the getter and setter pass this list by reference without
     * copying.
     */
    private List<DailyModel.DataBean.BroadcastBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public List<DailyModel.DataBean.BroadcastBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public void setData(List<DailyModel.DataBean.BroadcastBean> data) {
        this.data = data;
    }
}
