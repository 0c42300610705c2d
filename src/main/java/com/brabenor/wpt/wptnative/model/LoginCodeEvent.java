/*
 * Carries one login code string, set only through the constructor and read back with getCode.
 */
package com.brabenor.wpt.wptnative.model;

/**
 * des: 登陆的code实体类
 */

public class LoginCodeEvent {
    private String code;

    public LoginCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
