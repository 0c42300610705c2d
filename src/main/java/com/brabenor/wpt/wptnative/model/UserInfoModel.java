/*
 * Wraps the code, msg and nowTime envelope around a UserInfoDataBean.UserinfoBean payload, so its
 * data has exactly the fields of that nested class and any change there reaches this model too.
 */
package com.brabenor.wpt.wptnative.model;

/**
 * 运行时 登录状态获取信息
 */
public class UserInfoModel {

    private int code;
    private String msg;
    private int nowTime;
    private UserInfoDataBean.UserinfoBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public UserInfoDataBean.UserinfoBean getData() {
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

    public void setData(UserInfoDataBean.UserinfoBean data) {
        this.data = data;
    }
}
