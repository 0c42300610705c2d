package com.brabenor.wpt.wptnative.model;

/**
 * Plain response with only a status code and a message; also what WPTHttpManager parses when no model class is given.
 */
public class CommonModel {

    /**
     * The other response models carry code and msg under the same keys.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
