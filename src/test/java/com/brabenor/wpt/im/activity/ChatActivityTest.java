/*
 * Robolectric tests of ChatActivity against the stub server's IM channel. open builds the activity
 * with a shopId or uid extra, starts IMService on the first call only, and waits for the session
 * title as the sign that the session arrived. The tests then click views or push server frames
 * with imPush. They check the adapter's messages and the last frame the server got through
 * imReceived. tearDown destroys both the activity and the service, so every test has to call open.
 */
package com.brabenor.wpt.im.activity;

import static com.brabenor.wpt.TestHelper.text;
import static com.brabenor.wpt.im.ImTestHelper.await;
import static com.brabenor.wpt.im.ImTestHelper.row;
import static com.brabenor.wpt.im.ImTestHelper.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.im.ImTestHelper;
import com.brabenor.wpt.im.adapter.ReplyOrderAndSaleAdapter;
import com.brabenor.wpt.im.service.IMService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrenor.im.model.MsgSaleBean;
import com.evrenor.im.model.OrderMessage;
import com.evrenor.im.model.PrivateMessage;
import com.evrenor.im.model.SaleMessage;
import com.evrenor.im.model.SystemMessage;
import com.evrenor.im.model.TextMessage;
import com.evrenor.im.model.WptBaseMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<ChatActivity> chat;
    /**
     * Null until the first open; it is kept when a test reopens the chat, so the reopened screen
     * talks to the same service.
     */
    private ServiceController<IMService> service;

    @Before
    public void setUp() {
        server = ImTestHelper.startServer();
    }

    @After
    public void tearDown() {
        chat.pause().stop().destroy();
        service.destroy();
    }

    /** 打开聊天, 等到会话信息 (标题) 到达 */
    private BaseQuickAdapter open(String extra, String value, String title) throws Exception {
        // The activity is resumed before the service runs.
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra(extra, value)).setup();
        if (service == null) {
            service = runService();
        }
        TextView titleView = (TextView) chat.get().findViewById(R.id.iv_top_title);
        // Waits for the title view to show the session's name, which arrives from the server.
        await("session of " + value, () -> title.equals(titleView.getText().toString()));
        return (BaseQuickAdapter) list().getAdapter();
    }

    private RecyclerView list() {
        return (RecyclerView) chat.get().findViewById(R.id.rv_chat);
    }

    private static WptBaseMessage last(BaseQuickAdapter adapter) {
        // The newest message is the last item of the adapter's data.
        return (WptBaseMessage) adapter.getData().get(adapter.getData().size() - 1);
    }

    @Test
    public void sentTextIsAcknowledgedKeptInTheHistoryAndCanBeWithdrawn() throws Exception {
        // Index 0 holds the session's prompt message, so one sent text makes the size 2.
        BaseQuickAdapter adapter = open("shopId", "shop1", "样例旗舰店");
        // 会话的提示语
        assertEquals("客服在线, 请问有什么可以帮您", ((SystemMessage) adapter.getData().get(0)).getMessage());
        ((EditText) chat.get().findViewById(R.id.et_chat_input)).setText("这件还在吗");
        // The send adds the message at once with STATUS_SENDING and the right-side text type.
        chat.get().findViewById(R.id.tv_chat_send).performClick();
        TextMessage sending = (TextMessage) last(adapter);
        assertEquals(WptBaseMessage.STATUS_SENDING, sending.getSendStatus());
        assertEquals(WptBaseMessage.VIEW_TYPE_TXT_RIGHT, sending.getItemType());
        // The msg_id only becomes positive once the server acknowledges the message, so this wait
        // covers the round trip.
        await("acknowledged", () -> last(adapter).getMsg_id() > 0);
        TextMessage sent = (TextMessage) last(adapter);
        assertEquals("这件还在吗", sent.getMessage());
        assertTrue(sent.isSelf());
        assertEquals(WptBaseMessage.STATUS_SUCCESS, sent.getSendStatus());
        assertEquals(2, adapter.getData().size());
        // The frame sent is cmd 20000 on channel "shop_" plus the shop id, here "shop_shop1".
        String request = server.imReceived().get(server.imReceived().size() - 1);
        assertTrue(request, request.contains("\"cmd\":\"20000\"") && request.contains("\"channel_id\":\"shop_shop1\""));

        // 再次打开, 会话带回刚发的消息
        chat.pause().stop().destroy();
        // In the reopened list the sent text sits at index 0 with the same msg_id, so it is the
        // stored message and not a new send.
        BaseQuickAdapter reopened = open("shopId", "shop1", "样例旗舰店");
        await("history", () -> reopened.getData().size() == 2);
        TextMessage kept = (TextMessage) reopened.getData().get(0);
        assertEquals("这件还在吗", kept.getMessage());
        assertEquals(sent.getMsg_id(), kept.getMsg_id());

        // 长按撤回
        row(list(), 0).findViewById(R.id.rl_msg).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("撤回", ((TextView) menu.findViewById(R.id.tv_first)).getText().toString());
        menu.findViewById(R.id.tv_first).performClick();
        // Withdrawing removes the message (2 items become 1) and sends a cmd 10003 frame.
        await("withdrawn", () -> reopened.getData().size() == 1);
        assertTrue(server.imReceived().get(server.imReceived().size() - 1).contains("\"cmd\":\"10003\""));
    }

    @Test
    public void quickReplyFillsTheInputAndASaleIsSentAsACard() throws Exception {
        BaseQuickAdapter adapter = open("shopId", "shop1", "样例旗舰店");
        // More, then quick reply: the panel first lists 2 groups. Tapping group 0 raises the count
        // to 4, and row 1 is then a reply.
        chat.get().findViewById(R.id.tv_chat_more).performClick();
        chat.get().findViewById(R.id.tv_chat_reply).performClick();
        RecyclerView panel = (RecyclerView) chat.get().findViewById(R.id.rv_chat_panel);
        await("groups", () -> panel.getAdapter().getItemCount() == 2 && row(panel, 0) != null);
        assertEquals("问候", text(row(panel, 0), R.id.tv_reply_txt));
        row(panel, 0).performClick();
        await("replies", () -> panel.getAdapter().getItemCount() == 4 && row(panel, 1) != null);
        row(panel, 1).performClick();
        assertEquals("您好[微笑]", text(chat.get().getWindow().getDecorView(), R.id.et_chat_input));
        // Picking a reply puts its text in the input and hides the panel.
        assertEquals(View.GONE, panel.getVisibility());

        chat.get().findViewById(R.id.tv_chat_more).performClick();
        chat.get().findViewById(R.id.tv_chat_sale).performClick();
        // The sale tab swaps the panel's adapter to ReplyOrderAndSaleAdapter, whose row 0 carries
        // the send button.
        await("sales", () -> panel.getAdapter() instanceof ReplyOrderAndSaleAdapter && row(panel, 0) != null);
        assertEquals("发送拍品", text(row(panel, 0), R.id.tv_order_make));
        row(panel, 0).performClick();
        await("card acknowledged", () -> last(adapter) instanceof SaleMessage && last(adapter).getMsg_id() > 0);
        MsgSaleBean sale = ((SaleMessage) last(adapter)).getMessage();
        assertEquals("青花瓷瓶", sale.getSaleDesc());
        // The sale link is built on the stub server's own address, server.url() plus "/sale/s1".
        assertEquals(server.url() + "/sale/s1", sale.getSaleUrl());
    }

    @Test
    public void receivedOrderCardShowsTheOrdersCurrentStatus() throws Exception {
        BaseQuickAdapter adapter = open("shopId", "shop1", "样例旗舰店");
        // A pushed cmd 20000 frame with content_type order from the staff side lands as an
        // OrderMessage at row 1, after the prompt.
        server.imPush("{\"cmd\":20000,\"code\":0,\"data\":{\"msg_data\":[{\"id\":91,\"send_time\":\"2024-05-01 10:00\",\"msg_type\":\"staff\","
                + "\"content_type\":\"order\",\"msg\":{\"sale_content\":\"青花瓷瓶\",\"sale_price\":\"100\",\"status\":\"paid\",\"currentStatusValue\":\"待发货\"},"
                + "\"cinfo\":{\"name\":\"客服小王\"}}]}}");
        await("order card", () -> last(adapter) instanceof OrderMessage && row(list(), 1) != null);
        // 卡片上是订单当前的状态, 没有流拍原因时不显示 "null"
        assertEquals("待发货", text(row(list(), 1), R.id.tv_order_state));
    }

    @Test
    public void refusalOfThisSessionEndsTheInputAndOthersAreIgnored() throws Exception {
        BaseQuickAdapter adapter = open("shopId", "shop1", "样例旗舰店");
        // Two refusal frames (cmd 20200): only the one whose channel_id is this session's
        // shop_shop1 adds a message. The count goes from 1 to 2 and the bottom input bar is
        // hidden.
        server.imPush("{\"cmd\":20200,\"code\":0,\"msg\":\"别的会话已结束\",\"data\":{\"channel_id\":\"shop_other\"}}");
        server.imPush("{\"cmd\":20200,\"code\":0,\"msg\":\"会话已结束\",\"data\":{\"channel_id\":\"shop_shop1\"}}");
        await("refused", () -> adapter.getData().size() == 2);
        assertEquals("会话已结束", ((SystemMessage) last(adapter)).getMessage());
        assertEquals(View.GONE, chat.get().findViewById(R.id.ll_chat_bottom).getVisibility());
    }

    @Test
    public void staffTransfersTheSessionWithARemark() throws Exception {
        // The uid extra opens the staff side of a buyer's session, whose top right button offers
        // the transfer.
        BaseQuickAdapter adapter = open("uid", "u1", "买家小李");
        TextView transfer = (TextView) chat.get().findViewById(R.id.tv_right_btn);
        assertEquals("转接", transfer.getText().toString());
        transfer.performClick();
        // One-slot array, so the lambda passed to await can keep the dialog it found.
        Dialog[] dialog = new Dialog[1];
        await("transfer list", () -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        RecyclerView staff = (RecyclerView) dialog[0].findViewById(R.id.rv_transfer);
        // Counts the staff rows laid out in the transfer dialog's list.
        await("staff", () -> staff.getChildCount() == 2);
        assertEquals("小赵", ((TextView) row(staff, 1)).getText().toString());
        // Row 0 is the staff member 小张, which the remarks dialog confirms.
        row(staff, 0).performClick();

        Dialog remarks = ShadowDialog.getLatestDialog();
        assertEquals("转接给：客服小张", ((TextView) remarks.findViewById(R.id.tv_remarks_name)).getText().toString());
        ((TextView) remarks.findViewById(R.id.tv_remarks_content)).setText("老客户, 问运费");
        // OK closes the remarks and transfer dialogs and adds a PrivateMessage. Its private text
        // names the sender 客服小王 and the target 小张, and its message is the remark typed.
        remarks.findViewById(R.id.tv_remarks_ok).performClick();
        assertFalse(remarks.isShowing());
        assertFalse(dialog[0].isShowing());
        await("note", () -> adapter.getData().size() == 1);
        PrivateMessage note = (PrivateMessage) last(adapter);
        assertTrue(note.getPrivateContent(), note.getPrivateContent().startsWith("客服小王 ") && note.getPrivateContent().endsWith(" 转接给小张"));
        assertEquals("老客户, 问运费", note.getMessage());
    }
}
