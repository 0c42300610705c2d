package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/user/login: the login payload that WPTUserInfo.writeUserInfo stores.
 */
public class LoginModel {

    private int code;
    private String msg;
    /**
     * Null unless set; check it before passing the payload to WPTUserInfo.writeUserInfo.
     */
    private UserInfoDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoDataBean getData() {
        return data;
    }
}
