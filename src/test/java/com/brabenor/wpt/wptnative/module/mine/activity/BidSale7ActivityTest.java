/*
 * Robolectric tests of the "my bids" screen, reached the way a page jump does through
 * route("/bidSale"), in a tall window so rows and the footer get laid out. The first test follows
 * the recent list (type "in"), the end-time recheck, the countdowns as the looper clock moves, the
 * recommendation footer, and the older-bids screen (type "before"). The second uses the
 * "mine-empty" data to show the empty message while the link to older bids stays visible.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.query;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.module.mine.MineScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 我的出价: 近七天和七天前的参拍, 倒计时, 到点向服务器核对, 下面的推荐.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BidSale7ActivityTest extends MineScreenTest {

    @Test
    public void recentBidsCountDownRecheckTheEndAndLeadToTheOlderOnes() throws Exception {
        useData("mine");
        Intent intent = route("/bidSale");
        assertEquals(BidSale7Activity.class.getName(), intent.getComponent().getClassName());
        BidSale7Activity activity = open(BidSale7Activity.class, intent);
        // The first list request asks for the recent seven days with type=in.
        assertEquals("in", query(awaitRequest("/app/v1.0/my/get-bid-sale-list-l", 1), "type"));
        final RecyclerView list = activity.findViewById(R.id.rv_bid_sale);
        waitFor(() -> adapter(list).getData().size() == 3);

        // 第一次走表就到了 S2 的截拍时间: 先显示截拍, 再问服务器; 服务器说延时到 1100
        assertEquals("S2", query(awaitRequest("/app/v1.0/my/get-bid-sale-state", 1), "saleUri"));
        awaitAnswers();
        View leading = row(list, 0);
        assertEquals("距截拍：00:04:59", text(leading, R.id.tv_soonEnd));
        assertEquals("领先", text(leading, R.id.tv_bid_status));
        assertEquals("去看看", text(leading, R.id.tv_tips_txt));
        View lottery = row(list, 2);
        assertEquals("抽奖", text(lottery, R.id.tv_price));
        assertEquals("未中奖", text(lottery, R.id.tv_bid_status));
        assertEquals("已结束", text(lottery, R.id.tv_tips_txt));

        // One more second passes on the main looper, and the countdowns move on from the server's
        // answer.
        passSeconds(1);
        assertEquals("距截拍：00:01:38", text(row(list, 1), R.id.tv_soonEnd));
        assertEquals("出局", text(row(list, 1), R.id.tv_bid_status));
        assertEquals("去出价", text(row(list, 1), R.id.tv_tips_txt));

        // 列表到底: 推荐和 "查看七天前" 在脚下
        waitFor(() -> adapter(list).getFooterLayoutCount() == 1);
        row(list, 0);
        RecyclerView recommend = list.findViewById(R.id.rv_recommend);
        waitFor(() -> adapter(recommend).getData().size() == 1);
        assertEquals("紫砂壶", text(row(recommend, 0), R.id.tv_goods_title));
        assertEquals("12人感兴趣", text(row(recommend, 0), R.id.tv_goods_hot));

        list.findViewById(R.id.ll_more).performClick();
        Intent older = shadowOf(activity).getNextStartedActivity();
        assertEquals(BidSaleHistoryActivity.class.getName(), older.getComponent().getClassName());
        BidSaleHistoryActivity history = open(BidSaleHistoryActivity.class, older);
        // This is the second request to the list path overall, now asking for bids from before the
        // last seven days.
        assertEquals("before", query(awaitRequest("/app/v1.0/my/get-bid-sale-list-l", 2), "type"));
        final RecyclerView olderList = history.findViewById(R.id.rv_bid_sale);
        waitFor(() -> adapter(olderList).getFooterLayoutCount() == 1);
        row(olderList, 0);
        // The older-bids screen hides its own "older" link.
        assertEquals(View.GONE, olderList.findViewById(R.id.ll_more).getVisibility());
    }

    @Test
    public void noRecentBidsSaySoAndStillLinkToTheOlderOnes() throws Exception {
        useData("mine-empty");
        BidSale7Activity activity = open(BidSale7Activity.class, route("/bidSale"));
        final RecyclerView list = activity.findViewById(R.id.rv_bid_sale);
        // With no recent bids, the adapter gets an empty view holding the message. The link below
        // still shows.
        waitFor(() -> adapter(list).getEmptyView() != null);
        assertEquals("你还没有近七天的参拍记录", text(adapter(list).getEmptyView(), R.id.tv_emp));
        row(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_more).getVisibility());
    }
}
