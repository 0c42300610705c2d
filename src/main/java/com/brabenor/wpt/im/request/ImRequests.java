package com.brabenor.wpt.im.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brabenor.wpt.im.model.TransferRemarksSendBean;

/**
 * Parses IM socket messages into beans and builds the requests the chat sends.
 */
public class ImRequests {
    private static final Gson gson = new Gson();

    /**
     * Parses body into clazz; null when body is empty or not valid JSON for it.
     */
    public static <T> T parse(String body, Class<T> clazz) {
        try {
            return gson.fromJson(body, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 转接并留言: hands channelId over to the staff member newCid with the note remark. There is no
     * socket yet, so the request is only built and returned.
     */
    public static TransferRemarksSendBean remarkTransfer(String channelId, String newCid, String remark) {
        TransferRemarksSendBean.DataBean data = new TransferRemarksSendBean.DataBean();
        data.setChannel_id(channelId);
        data.setNew_cid(newCid);
        data.setLeave_word(remark);
        TransferRemarksSendBean bean = new TransferRemarksSendBean();
        bean.setData(data);
        return bean;
    }
}
