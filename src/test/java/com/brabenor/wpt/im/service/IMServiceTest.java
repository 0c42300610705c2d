/*
 * Checks the IM service end to end against the stub server. setUp builds a chat page for shop1,
 * which requests IMService; runService starts it, and setUp waits for the session title. The first
 * test checks the login result, the socket cookies, a pushed message, the heartbeat, and the
 * socket closing when the service stops. The second pushes a logged-in-elsewhere command and
 * follows the dialog it opens through to a fresh login.
 */
package com.brabenor.wpt.im.service;

import static com.brabenor.wpt.TestHelper.requests;
import static com.brabenor.wpt.im.ImTestHelper.await;
import static com.brabenor.wpt.im.ImTestHelper.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.im.ImTestHelper;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.im.activity.IMDialogActivity;
import com.brabenor.wpt.im.socket.ImConnectionManager;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.evrenor.im.model.TextMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IMServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<ChatActivity> chat;
    private ServiceController<IMService> service;

    @Before
    public void setUp() throws Exception {
        server = ImTestHelper.startServer();
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("shopId", "shop1")).setup();
        // Before the service starts, the connection state is -1, which is also the value expected
        // after the socket closes.
        assertEquals(-1, ImConnectionManager.getInstance().getConnectState());
        service = runService();
        TextView title = (TextView) chat.get().findViewById(R.id.iv_top_title);
        // The chat title is set from the session info the page loads for shop1, so the tests start
        // only after the page is fully set up.
        await("session info", () -> "样例旗舰店".equals(title.getText().toString()));
    }

    @After
    public void tearDown() {
        chat.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void logsInOpensTheSocketWithTheImCookieAndDeliversMessages() throws Exception {
        assertEquals("imc1", WPTIMInfo.getInstance().getIm_cookie());
        assertEquals("样例旗舰店的消息", WPTIMInfo.getInstance().getIm_title());
        // The websocket handshake sends the user cookie from login, the IM cookie imc1 and the
        // staff login type in one Cookie header.
        assertTrue(server.last("/websocket").getHeader("Cookie").contains("userinfo_cookie=cookie1;im_staff_cookie=imc1;im_login_type=staff"));

        // imPush sends a frame from the server. Command 20000 carries a list of messages; this one
        // has a single text message.
        server.imPush("{\"cmd\":20000,\"code\":0,\"data\":{\"msg_data\":[{\"id\":90,\"send_time\":\"2024-05-01 10:00\","
                + "\"msg_type\":\"staff\",\"content_type\":\"text\",\"msg\":\"您好, 在的\",\"cinfo\":{\"name\":\"客服小王\"}}]}}");
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) chat.get().findViewById(R.id.rv_chat)).getAdapter();
        // The chat adapter already holds one item, so the pushed message is the second, at index
        // 1.
        await("message shown", () -> adapter.getData().size() == 2);
        TextMessage received = (TextMessage) adapter.getData().get(1);
        assertEquals("您好, 在的", received.getMessage());
        assertFalse(received.isSelf());

        // 每 30 秒一次心跳, 服务停下后 socket 关闭
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await("ping", () -> server.imReceived().toString().contains("{\"cmd\":\"90000\""));
        service.destroy();
        // Destroying the service closes the socket at once; the state is checked without waiting.
        assertEquals(-1, ImConnectionManager.getInstance().getConnectState());
    }

    @Test
    public void loggedInElsewhereOpensTheDialogWhoseButtonLogsInAgain() throws Exception {
        // Command 20002 is the logged-in-elsewhere push. The service drops the connection and
        // starts IMDialogActivity from the application context.
        server.imPush("{\"cmd\":20002,\"code\":0,\"msg\":\"\"}");
        Intent[] opened = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null one is kept in the
        // array; the lambda cannot assign a local variable.
        await("dialog", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(IMDialogActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(-1, ImConnectionManager.getInstance().getConnectState());

        ActivityController<IMDialogActivity> dialog = Robolectric.buildActivity(IMDialogActivity.class, opened[0]).setup();
        assertEquals("你的账号已在其他手机或电脑登陆", ((TextView) dialog.get().findViewById(R.id.tv_content)).getText().toString());
        // The login button closes the dialog and asks for the service again with relogin=true.
        dialog.get().findViewById(R.id.btn_im_login).performClick();
        assertTrue(dialog.get().isFinishing());
        Intent restart = shadowOf(app).getNextStartedService();
        assertTrue(restart.getBooleanExtra("relogin", false));
        // The restart intent goes to the same service controller as start id 2, which logs in
        // again and reopens the socket.
        service.withIntent(restart).startCommand(0, 2);
        await("logged in again", () -> ImConnectionManager.getInstance().getConnectState() == 1);
        // /login/index was hit twice, once in setUp and once for the relogin.
        assertEquals(2, requests(server, "/login/index").size());
        dialog.destroy();
    }
}
