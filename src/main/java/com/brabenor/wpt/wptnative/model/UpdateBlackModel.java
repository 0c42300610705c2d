package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/user/update-black-list-l: msg is shown, then an optional feedback text.
 */
public class UpdateBlackModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * data and feedback may both be absent and then stay null. Check them before showing feedback
     * after msg.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String feedback;

        public String getFeedback() {
            return feedback;
        }
    }
}
