package com.brabenor.wpt.im.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brabenor.wpt.im.model.PingSendBean;
import com.brabenor.wpt.im.model.StaffUserListBackBean;
import com.brabenor.wpt.im.model.StaffUserListSendBean;
import com.brabenor.wpt.im.model.TransferRemarksSendBean;
import com.brabenor.wpt.im.model.TransferSendBean;
import com.brabenor.wpt.im.model.UserListUpdateSendBean;
import com.brabenor.wpt.im.socket.ImConnectionManager;
import com.evrenor.im.model.send.ContactHistoryBean;
import com.evrenor.im.model.send.ContactShopBean;
import com.evrenor.im.model.send.MessageCancelBean;
import com.evrenor.im.model.send.SendMessageBean;

/**
 * Parses IM socket messages into beans and sends the requests the IM screens make. Each request
 * is answered by a message of the type its cmd names (ping 90000, shop session 10100, user session
 * 10400, history 10110, message 20000 or 40000, withdraw 10003, transfer list 10300, list 10200);
 * a transfer note comes back as a 20000 message, a list change as the first page 10200. The
 * send methods return false when the socket is not connected.
 */
public class ImRequests {
    /**
     * Gson instances can be shared across threads, so one serves every parse.
     */
    private static final Gson gson = new Gson();

    /**
     * Sent as "source" in the ping and as "from" in contactShop.
     */
    private static final String SOURCE = "app";

    /**
     * Parses body into clazz; null when body is empty or not valid JSON for it.
     */
    public static <T> T parse(String body, Class<T> clazz) {
        // Malformed JSON throws JsonSyntaxException, a subclass of JsonParseException, so it ends
        // here. Other runtime exceptions still propagate.
        try {
            return gson.fromJson(body, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every request goes through the one shared socket. Nothing is queued while it is closed or
     * still connecting.
     */
    private static boolean send(Object request) {
        return ImConnectionManager.getInstance().send(request);
    }

    /**
     * 心跳
     */
    public static boolean ping() {
        PingSendBean.DataBean data = new PingSendBean.DataBean();
        // The server takes seconds, not milliseconds. For example, 1700000000123 ms becomes
        // 1700000000.
        data.setTime(System.currentTimeMillis() / 1000);
        data.setSource(SOURCE);
        PingSendBean bean = new PingSendBean();
        bean.setCmd("90000");
        bean.setData(data);
        return send(bean);
    }

    /**
     * 买家联系店铺 (从拍品来时带上 saleUri)
     */
    public static boolean contactShop(String shopId, String saleUri) {
        ContactShopBean.DataBean data = new ContactShopBean.DataBean();
        data.setFrom(SOURCE);
        data.setShop_id(shopId);
        data.setSale_uri(saleUri);
        ContactShopBean bean = new ContactShopBean();
        bean.setCmd("10100");
        bean.setData(data);
        return send(bean);
    }

    /**
     * 客服打开与用户 uid 的会话
     */
    public static boolean contactUser(String uid) {
        UserListUpdateSendBean.DataBean data = new UserListUpdateSendBean.DataBean();
        // Uses the list-update bean with action "connect", but cmd 10400 rather than the 10201
        // that updateUser uses.
        data.setAction("connect");
        data.setUid(uid);
        UserListUpdateSendBean bean = new UserListUpdateSendBean();
        bean.setCmd("10400");
        bean.setData(data);
        return send(bean);
    }

    /**
     * 早于 msgId 的聊天记录, 会话由 shopId (买家端) 或 uid (客服端) 指明
     */
    public static boolean history(String shopId, String uid, long msgId) {
        ContactHistoryBean.DataBean data = new ContactHistoryBean.DataBean();
        // msg_id goes out as a string here, while cancelMessage sends it as a number.
        data.setMsg_id(String.valueOf(msgId));
        data.setShop_id(shopId);
        data.setUid(uid);
        ContactHistoryBean bean = new ContactHistoryBean();
        bean.setCmd("10110");
        bean.setData(data);
        return send(bean);
    }

    /**
     * The caller fills data completely; only cmd is set here.
     */
    public static boolean sendMessage(SendMessageBean.DataBean data) {
        SendMessageBean bean = new SendMessageBean();
        bean.setCmd("20000");
        bean.setData(data);
        return send(bean);
    }

    /**
     * 撤回消息
     */
    public static boolean cancelMessage(String channelId, long msgId, String msgType) {
        MessageCancelBean.DataBean data = new MessageCancelBean.DataBean();
        data.setChannel_id(channelId);
        data.setMsg_id(msgId);
        data.setMsg_type(msgType);
        MessageCancelBean bean = new MessageCancelBean();
        bean.setCmd("10003");
        bean.setData(data);
        return send(bean);
    }

    /**
     * 可转接的客服列表
     */
    public static boolean transferList() {
        TransferSendBean bean = new TransferSendBean();
        bean.setCmd("10300");
        // An empty data object is still attached, so the request keeps its {cmd, data} shape.
        bean.setData(new TransferSendBean.DataBean());
        return send(bean);
    }

    /**
     * 转接并留言: hands channelId over to the staff member newCid with the note remark.
     */
    public static boolean remarkTransfer(String channelId, String newCid, String remark) {
        TransferRemarksSendBean.DataBean data = new TransferRemarksSendBean.DataBean();
        data.setChannel_id(channelId);
        data.setNew_cid(newCid);
        data.setLeave_word(remark);
        TransferRemarksSendBean bean = new TransferRemarksSendBean();
        // The result arrives as an ordinary 20000 message, not as a 10301 reply.
        bean.setCmd("10301");
        bean.setData(data);
        return send(bean);
    }

    /**
     * 客服的会话列表, page 从 1 开始
     */
    public static boolean userList(int page, int count) {
        StaffUserListSendBean.DataBean data = new StaffUserListSendBean.DataBean();
        // page counts from 1; count is the page size.
        data.setPage(page);
        data.setCount(count);
        StaffUserListSendBean bean = new StaffUserListSendBean();
        bean.setCmd("10200");
        bean.setData(data);
        return send(bean);
    }

    /**
     * 会话置顶 (star)、取消置顶 (unstar) 或删除 (del)
     */
    public static boolean updateUser(String action, StaffUserListBackBean.DataBean.ServerBean user) {
        // user must not be null. The uid field is taken from getUri.
        UserListUpdateSendBean.DataBean data = new UserListUpdateSendBean.DataBean();
        data.setAction(action);
        data.setShop_id(user.getShop_id());
        data.setUid(user.getUri());
        data.setChannel_id(user.getChannel_id());
        UserListUpdateSendBean bean = new UserListUpdateSendBean();
        bean.setCmd("10201");
        bean.setData(data);
        return send(bean);
    }
}
