/*
 * Drives the conversation list page against the stub IM server. The page is set up first so that
 * it requests IMService, which runService then starts before the list loads. The test checks the
 * first two rows, pins the second conversation, and checks both the socket request and the
 * reordered list. It then opens a chat from a row.
 */
package com.brabenor.wpt.im.activity;

import static com.brabenor.wpt.TestHelper.text;
import static com.brabenor.wpt.im.ImTestHelper.await;
import static com.brabenor.wpt.im.ImTestHelper.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.im.ImTestHelper;
import com.brabenor.wpt.im.service.IMService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IMActivityTest {

    /**
     * Both controllers are assigned inside the test and torn down after it, so the service does
     * not stay alive in later tests.
     */
    private ActivityController<IMActivity> controller;
    private ServiceController<IMService> service;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void pinMovesTheConversationUpAndARowOpensItsChat() throws Exception {
        StubServer server = ImTestHelper.startServer();
        controller = Robolectric.buildActivity(IMActivity.class).setup();
        service = ImTestHelper.runService();
        IMActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_im);
        // Both parts are needed: an item count of 2 does not mean row 1 has a bound holder, and
        // row() dereferences the holder.
        await("list", () -> list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("样例旗舰店的消息", text(activity.getWindow().getDecorView(), R.id.iv_top_title));
        View first = row(list, 0);
        assertEquals("买家小李", text(first, R.id.tv_name));
        // The unread badge shows the count 2 from the stub conversation data.
        assertEquals("2", text(first, R.id.tv_red_count));
        assertEquals("置顶", text(first, R.id.tv_star));
        // 子账号接入的会话: 不能删, 不显示未读
        View second = row(list, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_subaccount).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_del).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_red_count).getVisibility());

        // Clicking the pin label on the second row sends a pin request. That conversation then
        // moves to position 0, and its label switches to the unpin text.
        second.findViewById(R.id.tv_star).performClick();
        await("pinned", () -> "买家小周".equals(text(row(list, 0), R.id.tv_name)));
        assertEquals("取消置顶", text(row(list, 0), R.id.tv_star));
        // imReceived lists the frames the stub server got over the socket, in order; the last one
        // must be the pin command 10201 with action star.
        String request = server.imReceived().get(server.imReceived().size() - 1);
        assertTrue(request, request.contains("\"cmd\":\"10201\"") && request.contains("\"action\":\"star\""));

        // After the pin, position 1 holds the conversation that was first before, and its chat is
        // expected to open with uid u1 and the flag that marks it as coming from the list.
        row(list, 1).findViewById(R.id.content).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", chat.getStringExtra("uid"));
        assertTrue(chat.getBooleanExtra("isFromIMList", false));
    }
}
