/*
 * Robolectric test of the footprints screen, reached through route("/my/traces") in a tall window.
 * The list mixes day headers with sale rows, and its checks cover statuses, hints and the hidden
 * arrow on an ended sale. A seven-day calendar dots the days that have footprints. When T1's
 * countdown reaches its end, the screen asks sale/status and counts down from the server's
 * remaining time. Tapping a sale opens its web page, and tapping a calendar day reloads the list
 * from that day.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.module.mine.MineScreenTest;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 足迹: 按天排的拍品, 日历, 到点向服务器核对, 点击.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TracesActivityTest extends MineScreenTest {

    @Test
    public void daysWithTheirSalesCalendarAndTheEndRecheck() throws Exception {
        useData("mine");
        Intent intent = route("/my/traces");
        assertEquals(TracesActivity.class.getName(), intent.getComponent().getClassName());
        TracesActivity activity = open(TracesActivity.class, intent);
        final RecyclerView list = activity.findViewById(R.id.rv_traces);
        // The five items include day headers, such as row 0 "今日" and row 3 "12月10日", between the
        // sale rows.
        waitFor(() -> adapter(list).getData().size() == 5);

        assertEquals("今日", text(row(list, 0), R.id.tv_date));
        assertEquals("领先", text(row(list, 1), R.id.tv_bid_status));
        assertEquals("去看看", text(row(list, 1), R.id.tv_tips));
        assertEquals("距截拍：00:00:01", text(row(list, 1), R.id.tv_soonEnd));
        assertEquals("已截拍", text(row(list, 2), R.id.tv_tips));
        // An ended sale hides its go arrow.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_go).getVisibility());
        assertEquals("12月10日", text(row(list, 3), R.id.tv_date));
        assertEquals("去购买", text(row(list, 4), R.id.tv_tips));

        // 日历: 七天, 今天在最后; 有足迹的天 (今天和前天) 打点
        RecyclerView calendar = activity.findViewById(R.id.rv_calendar);
        // Today is at position 6. Dots show only at 6 (today) and 4 (two days ago); the other days
        // are INVISIBLE, so they keep their space.
        assertEquals(7, adapter(calendar).getItemCount());
        for (int i = 0; i < 7; i++) {
            int dot = i == 6 || i == 4 ? View.VISIBLE : View.INVISIBLE;
            assertEquals(dot, row(calendar, i).findViewById(R.id.view_point).getVisibility());
        }

        // T1 到点: 问服务器, 还没结束就按服务器的剩余时间接着倒数
        passSeconds(1);
        assertEquals("T1", query(awaitRequest("/app/v1.0/sale/status", 1), "saleUri"));
        waitFor(() -> "距截拍：00:01:39".equals(text(row(list, 1), R.id.tv_soonEnd)));

        row(list, 4).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(AppConfig.targetUrlKey).startsWith(AppConfig.baseUrl + "/uri/T3"));

        // 点日历上的前天: 从那天重新加载
        row(calendar, 4).findViewById(R.id.ll_day).performClick();
        assertEquals("2", query(awaitRequest("/app/v1.0/my/traces-list-l", 2), "day"));
    }
}
