/*
 * Drives the notice page opened with type "system". It shows new notices in a footer list and
 * older ones in a history list above it. New notices are fetched with direction=new after the
 * lastId of the newest one shown, first with none and then again after 5 seconds. The first test
 * covers the HTML rendering, one poll and loading history. The second uses the "im-end" data to
 * check that polling goes on after the server reports nothing newer.
 */
package com.brabenor.wpt.im.activity;

import static com.brabenor.wpt.im.ImTestHelper.await;
import static com.brabenor.wpt.im.ImTestHelper.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.im.ImTestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.HttpUrl;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WPTMsgActivityTest {

    /**
     * Path of the notice endpoint; the tests read the direction and lastId query parameters of the
     * latest request to it.
     */
    private static final String NOTICES = "/app/v1.0/systemnews/system-l";

    private ActivityController<WPTMsgActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void newNoticesArePolledAfterTheLastOneAndShownAsHtml() throws Exception {
        StubServer server = ImTestHelper.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WPTMsgActivity.class).putExtra("type", "system");
        controller = Robolectric.buildActivity(WPTMsgActivity.class, intent).setup();
        WPTMsgActivity activity = controller.get();
        assertEquals("鸿雁消息", ((TextView) activity.findViewById(R.id.iv_top_title)).getText().toString());
        // rv_footer may not be in the layout yet, so the condition checks for null before it casts
        // and looks up row 1.
        await("notices", () -> activity.findViewById(R.id.rv_footer) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_footer)).findViewHolderForAdapterPosition(1) != null);
        HttpUrl first = server.last(NOTICES).getRequestUrl();
        assertEquals("new", first.queryParameter("direction"));
        // The first fetch has no notice to continue from, so lastId is sent with no value.
        assertEquals("", first.queryParameter("lastId"));
        RecyclerView footer = (RecyclerView) activity.findViewById(R.id.rv_footer);
        TextView html = (TextView) row(footer, 0).findViewById(R.id.tv_wptmsg_html);
        assertEquals("欢迎来到样例商城", html.getText().toString());
        // The notice body is rendered as HTML, so the link becomes a URLSpan whose URL is the
        // relative path /shop/s9.
        assertEquals("/shop/s9", ((Spanned) html.getText()).getSpans(0, html.length(), URLSpan.class)[0].getURL());
        assertEquals("新规则上线", ((TextView) row(footer, 1).findViewById(R.id.tv_wptmsg_html)).getText().toString());

        // 5 秒后再拉一次, 从最后一条之后
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await("polled", () -> "m2".equals(server.last(NOTICES).getRequestUrl().queryParameter("lastId")));
        await("appended", () -> footer.getAdapter().getItemCount() == 4);

        // 看更早的: 历史接在上面, 加载中收起, 看更多又显示
        RecyclerView history = (RecyclerView) activity.findViewById(R.id.rv_msg);
        history.scrollToPosition(0);
        // awaitRow waits until position 0 of the history list is bound and returns its item view,
        // which holds the look-more header.
        View header = TestHelper.awaitRow(history, 0);
        View lookMore = header.findViewById(R.id.tv_look_more);
        lookMore.performClick();
        await("history", () -> TestHelper.adapter(history).getData().size() == 2);
        // After the history arrives, the loading view is hidden and look-more is visible again.
        assertEquals(View.VISIBLE, lookMore.getVisibility());
        assertEquals(View.INVISIBLE, header.findViewById(R.id.tv_loading).getVisibility());
    }

    @Test
    public void pollingGoesOnAfterTheServerSaysNoMoreNewNotices() throws Exception {
        // This test starts the server directly and skips the IM login steps in
        // ImTestHelper.startServer, since this page does not use the socket.
        StubServer server = TestHelper.startServer("im-end");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WPTMsgActivity.class).putExtra("type", "system");
        controller = Robolectric.buildActivity(WPTMsgActivity.class, intent).setup();
        WPTMsgActivity activity = controller.get();
        await("notice", () -> ((RecyclerView) activity.findViewById(R.id.rv_footer)).getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Even when the server reports nothing newer, the next poll still goes out, after the one
        // notice m1.
        await("polled", () -> "m1".equals(server.last(NOTICES).getRequestUrl().queryParameter("lastId")));
    }
}
