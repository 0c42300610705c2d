/*
 * Robolectric tests of the liked-sales screens, from route("/my/likeSale") to the seven-day list
 * (type "in"). Row texts are checked first, then the countdown that reaches zero, asks sale/status
 * and continues from the server's new end time. The test then opens a web page, loads page p2 from
 * the "mine-empty" data and follows the link to the older list (type "before"). Last, it switches
 * category on the seven-day screen, which reloads with that category's cateId.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.module.mine.MineScreenTest;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * 喜欢的拍品: 近七天的和七天前的, 按分类, 加载更多, 点击.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeSaleHistoryActivityTest extends MineScreenTest {

    @Test
    public void recentLikesByCategoryLoadMoreAndOpen() throws Exception {
        useData("mine");
        Intent intent = route("/my/likeSale");
        assertEquals(LikeSale7Activity.class.getName(), intent.getComponent().getClassName());
        LikeSale7Activity activity = open(LikeSale7Activity.class, intent);
        // The first list request asks for the recent seven days with type=in.
        assertEquals("in", query(awaitRequest("/app/v1.0/my/get-like-sale-list-l", 1), "type"));
        final RecyclerView list = activity.findViewById(R.id.rv_like_sale);
        waitFor(() -> adapter(list).getData().size() == 3);

        // 公告去掉前缀, 价格处写 "公告"; 出过价没领先的去出价; 下架的
        assertEquals("明代官窑碗", text(row(list, 0), R.id.tv_desc));
        assertEquals("公告", text(row(list, 0), R.id.tv_price));
        assertEquals("距截拍：00:00:01", text(row(list, 1), R.id.tv_soonEnd));
        assertEquals("出局", text(row(list, 1), R.id.tv_bid_status));
        assertEquals("去出价", text(row(list, 1), R.id.tv_tips_txt));
        assertEquals("已下架", text(row(list, 2), R.id.tv_tips_txt));

        // 到点先显示截拍并问服务器, 服务器给的新截拍时间接着倒数
        // the stand-in server records each request under its own lock: holding it keeps the
        // status answer back until the row that reached its end has been read
        synchronized (server) {
            passSeconds(1);
            assertEquals("距截拍：00:00:00", text(row(list, 1), R.id.tv_soonEnd));
        }
        // Once the lock is released, the recorded status request names L2. awaitAnswers lets its
        // answer apply, and the next second counts down from the new end time.
        assertEquals("L2", query(awaitRequest("/app/v1.0/sale/status", 1), "saleUri"));
        awaitAnswers();
        passSeconds(1);
        assertEquals("距截拍：00:01:38", text(row(list, 1), R.id.tv_soonEnd));

        row(list, 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The web page URL is the sale's URI with r=newLikeSale as its source marker.
        assertTrue(page.getStringExtra(AppConfig.targetUrlKey).startsWith(AppConfig.baseUrl + "/uri/L2?r=newLikeSale"));

        // 翻到底加载下一页; 最后一页之后接 "查看七天前", 打开七天前的
        server.useData(new File("src/test/resources/mine-empty"));
        list.scrollToPosition(adapter(list).getItemCount() - 1);
        assertEquals("p2", query(awaitRequest("/app/v1.0/my/get-like-sale-list-l", 1), "page"));
        waitFor(() -> adapter(list).getFooterLayoutCount() == 1);
        // Scrolled again so the footer that was just added is laid out and ll_more can be found.
        list.scrollToPosition(adapter(list).getItemCount() - 1);
        row(list, 0);
        list.findViewById(R.id.ll_more).performClick();
        Intent older = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikeSaleHistoryActivity.class.getName(), older.getComponent().getClassName());
        open(LikeSaleHistoryActivity.class, older);
        assertEquals("before", query(awaitRequest("/app/v1.0/my/get-like-sale-list-l", 2), "type"));

        // 分类: 服务器给的 "全部" 是选中的; 点 "瓷器" 按它重新加载
        RecyclerView categories = activity.findViewById(R.id.rv_category);
        assertEquals(View.VISIBLE, categories.getVisibility());
        int selected = ContextCompat.getColor(activity, R.color.color_169ada);
        assertEquals(selected, ((TextView) row(categories, 0).findViewById(R.id.tv_category)).getCurrentTextColor());
        row(categories, 1).performClick();
        assertEquals(selected, ((TextView) row(categories, 1).findViewById(R.id.tv_category)).getCurrentTextColor());
        assertEquals("5", query(awaitRequest("/app/v1.0/my/get-like-sale-list-l", 3), "cateId"));
    }
}
