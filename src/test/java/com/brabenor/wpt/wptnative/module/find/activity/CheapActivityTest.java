/*
 * Opens the third top-row entry of the find tab as the cheap-sale screen and checks its time-slot
 * tabs, goods list, web link and paging. The first load asks for slot 1 with an empty page cursor.
 * Selecting slot 0 reloads from the start. Scrolling to the end must then send no further request,
 * because that response reports no more pages.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.query;
import static com.brabenor.wpt.TestHelper.text;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.find.FindTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CheapActivityTest extends FindTab {

    @Test
    public void listsTheGoodsOfTheChosenTimeSlot() throws Exception {
        logIn();
        CheapActivity cheap = openFromFind(R.id.rv_top, 2, CheapActivity.class);
        awaitRequest("/app/v1.0/cheap/index-l", 1);
        String path = "/app/v1.0/cheap/get-sale-list-l";
        RecordedRequest first = awaitRequest(path, 1);
        // An empty page value marks the first page.
        assertEquals("", query(first, "page"));
        assertEquals("1", query(first, "timeIndex"));
        TabLayout tabs = cheap.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Tab 1 is preselected, matching timeIndex 1 in the first request.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("14:00", tabs.getTabAt(1).getText().toString());

        RecyclerView list = cheap.findViewById(R.id.recyclerView);
        View goods = row(list, 0);
        assertEquals("旧铜锁", text(goods, R.id.tv_cheap_content));
        assertEquals("¥15", text(goods, R.id.tv_cheap_price));
        assertWebPage(UrlConfig.uriPrefix + "c1", click(goods));
        // Opening a goods item also leaves r=cheap in the shared extra query string.
        assertEquals("r=cheap", UrlConfig.extraA);

        // 换时间段: 从头加载; 服务端说到底了, 不再翻页
        tabs.getTabAt(0).select();
        RecordedRequest other = awaitRequest(path, 2);
        assertEquals("0", query(other, "timeIndex"));
        assertEquals("", query(other, "page"));
        scrollToEnd(list);
        // Still two requests, the first load and the slot switch, so scrolling added none.
        assertEquals(2, requests(path).size());
        assertEquals(View.VISIBLE, cheap.findViewById(R.id.iv_top_more).getVisibility());
    }
}
