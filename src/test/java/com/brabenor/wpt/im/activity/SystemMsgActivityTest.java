/*
 * Drives the system message page, which lists sale messages grouped by day, each group with its
 * own nested sub-message list. The test checks the first group's header and folded content, and
 * which groups show their date. It unfolds the first group and opens its sale. Last, it checks
 * paging by reading the page query parameter of the most recent sales request the stub server saw.
 */
package com.brabenor.wpt.im.activity;

import static com.brabenor.wpt.TestHelper.refresh;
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
import com.brabenor.wpt.wptnative.common.UrlConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest {

    /**
     * Path of the sales message endpoint; server.last(SALES) is the latest request to it, which is
     * how the page numbers are read.
     */
    private static final String SALES = "/app/v1.0/systemnews/sales-l";

    private ActivityController<SystemMsgActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void saleMessagesAreGroupedByDayUnfoldPageAndOpenTheSale() throws Exception {
        StubServer server = ImTestHelper.startServer();
        controller = Robolectric.buildActivity(SystemMsgActivity.class).setup();
        SystemMsgActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_msg);
        await("messages", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("系统消息", text(activity.getWindow().getDecorView(), R.id.iv_top_title));
        View first = row(list, 0);
        assertEquals("2024-05-01", text(first, R.id.tv_msg_createDate));
        assertEquals("卖家最新消息", text(first, R.id.tv_msg_txt_target));
        assertEquals("1条未读消息", text(first, R.id.tv_msg_unreadNum));
        // Each group row holds a nested RecyclerView. While folded, the first group shows one
        // sub-message even though it has two.
        RecyclerView subs = (RecyclerView) first.findViewById(R.id.rv_sub_msg);
        assertEquals(1, subs.getAdapter().getItemCount());
        assertEquals("有新的出价", text(row(subs, 0), R.id.tv_msg_sub_title));
        assertEquals("有人出价 100 元", text(row(subs, 0), R.id.tv_msg_sub_content));
        // 同一天的第二组不再显示日期
        assertEquals("出价被超越", text(row((RecyclerView) row(list, 1).findViewById(R.id.rv_sub_msg), 0), R.id.tv_msg_sub_title));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_msg_createDate).getVisibility());
        // Row 2 is off screen until the list scrolls, so its holder has to be awaited before its
        // date view can be read.
        list.scrollToPosition(2);
        await("third group", () -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_msg_createDate).getVisibility());
        // Scrolling back rebinds row 0. The earlier `first` view may have been recycled, so it is
        // fetched again.
        list.scrollToPosition(0);
        await("first group", () -> list.findViewHolderForAdapterPosition(0) != null);
        first = row(list, 0);

        // Show more unfolds the group, and its nested adapter grows from 1 to 2 items.
        first.findViewById(R.id.iv_msg_show_more).performClick();
        await("unfolded", () -> ((RecyclerView) row(list, 0).findViewById(R.id.rv_sub_msg)).getAdapter().getItemCount() == 2);
        // The goto area opens the sale; the target URL starts with UrlConfig.uriPrefix followed by
        // the sale id s1.
        row(list, 0).findViewById(R.id.ll_msg_goto).performClick();
        Intent sale = shadowOf(activity).getNextStartedActivity();
        assertTrue(sale.getStringExtra("wpt_target_url").startsWith(UrlConfig.uriPrefix + "s1"));

        // 滑到底加载下一页, 用服务端给的 page; 下拉刷新回到第一页
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("next page", () -> "2".equals(server.last(SALES).getRequestUrl().queryParameter("page")));
        // A pull-to-refresh sends the request again with page 1.
        refresh(activity.findViewById(R.id.mSwipeRefreshLayout));
        await("refreshed", () -> "1".equals(server.last(SALES).getRequestUrl().queryParameter("page")));
    }
}
