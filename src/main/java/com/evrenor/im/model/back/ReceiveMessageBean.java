package com.evrenor.im.model.back;

import com.evrenor.im.model.MsgDataBean;

import java.util.List;

/**
 * IM message 20000: newly received chat messages.
 */
public class ReceiveMessageBean {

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

    public static class DataBean {

        private List<MsgDataBean> msg_data;

        public List<MsgDataBean> getMsg_data() {
            return msg_data;
        }
    }
}
