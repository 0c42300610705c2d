/*
 * Robolectric tests for the shop-listings screen opened by the /shopMessage route, run in a tall
 * window so that many list rows are laid out. The first test follows one long path: it fakes a
 * Wi-Fi connection, loads the listings tab, expands a collapsed shop and opens one of its items.
 * Reaching the end of the single page brings in recommended shops. It then switches to the video
 * tab, checks that the first video autoplays, and opens the detail screen, which keeps paging from
 * the cursor it was given and moves the player between rows. The second test closes the screen
 * while a delayed footer is still pending and passes if nothing throws once time moves on.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.activity;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.module.mine.MineScreenTest;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 店铺上新: 图文上新和底部推荐, 视频墙, 视频详情 (翻页, 去拍品, 播放).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewAuctionActivityTest extends MineScreenTest {

    /**
     * Counts the children of a row's player container: 1 while the player sits in that row, 0
     * after it has moved away.
     */
    private static int players(View row) {
        return ((ViewGroup) row.findViewById(R.id.fl_container)).getChildCount();
    }

    @Test
    public void listingsRecommendedShopsAndTheVideoWall() throws Exception {
        useData("mine");
        // Reports an active, connected Wi-Fi network, which the video wall needs before it
        // autoplays.
        ConnectivityManager network = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // route() resolves the path to an intent, and the assertion checks which screen it
        // targets.
        Intent intent = route("/shopMessage");
        assertEquals(NewAuctionActivity.class.getName(), intent.getComponent().getClassName());
        NewAuctionActivity activity = open(NewAuctionActivity.class, intent);
        awaitRequest("/app/v1.0/message/shop-message-l", 1);
        final RecyclerView listings = activity.findViewById(R.id.rv_goods);
        // Rows are not bound until the answer arrives, so the test waits for the adapter to hold
        // the one shop.
        waitFor(() -> adapter(listings).getData().size() == 1);

        View shop = row(listings, 0);
        assertEquals("雅集斋", text(shop, R.id.tv_name));
        assertEquals("浏览 120", text(shop, R.id.tv_views));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_coupon).getVisibility());
        // 三件上新先收起, 只露一件; 展开后全露
        RecyclerView sales = shop.findViewById(R.id.rv_goods_detail);
        // Collapsed state: the adapter holds 1 of the 3 items, and the label counts the rest, 3 −
        // 1 = 2.
        assertEquals(1, adapter(sales).getData().size());
        assertEquals("查看剩余 2 个", text(shop, R.id.tv_num_close));
        shop.findViewById(R.id.ll_bottom_close).performClick();
        // Looks row 0 up again after the expand click instead of reusing the earlier sales
        // reference.
        RecyclerView allSales = row(listings, 0).findViewById(R.id.rv_goods_detail);
        assertEquals(3, adapter(allSales).getData().size());
        // 第三件开它自己的网址, 网址里没有来源参数
        row(allSales, 2).findViewById(R.id.ll_goods_detail).performClick();
        Intent sale = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), sale.getComponent().getClassName());
        assertTrue(sale.getStringExtra(AppConfig.targetUrlKey).startsWith(server.url() + "/sale/S3"));

        // 只有一页, 到底后接推荐的店
        passSeconds(1);
        row(listings, 0);
        // The recommended-shops list is found inside the listings list, after its single page of
        // shops.
        RecyclerView recommend = listings.findViewById(R.id.rv_recommend);
        waitFor(() -> adapter(recommend).getData().size() == 1);
        assertEquals("博古轩", text(row(recommend, 0), R.id.tv_name));

        // 视频墙: Wi-Fi 下第一个视频自己播
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 sends the first video-list request.
        awaitRequest("/app/v1.0/message/get-video-message-list-l", 1);
        final RecyclerView wall = activity.findViewById(R.id.rv_new_auciton);
        waitFor(() -> adapter(wall).getData().size() == 1);
        assertEquals("听松阁", text(row(wall, 0), R.id.tv_name));
        // One player in the first wall row shows that autoplay happened.
        assertEquals(1, players(row(wall, 0)));

        // 点视频进详情: 带着这一个和翻页游标, 详情接着翻下一页
        row(wall, 0).findViewById(R.id.fl_container).performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAuctionVideoDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NewAuctionVideoDetailActivity detail = open(NewAuctionVideoDetailActivity.class, detailIntent);
        // The detail screen's request is the second one to the path, and its page parameter is the
        // cursor v2 passed from the wall.
        assertEquals("v2", query(awaitRequest("/app/v1.0/message/get-video-message-list-l", 2), "page"));
        final RecyclerView videos = detail.findViewById(R.id.rv_new_auciton);
        // Two videos: the one handed over in the intent plus the next page.
        waitFor(() -> adapter(videos).getData().size() == 2);
        assertEquals("竹雕笔筒", text(row(videos, 1), R.id.tv_title));

        // 点第二个视频: 播放器挪过去
        assertEquals(1, players(row(videos, 0)));
        row(videos, 1).findViewById(R.id.fl_container).performClick();
        assertEquals(0, players(row(videos, 0)));
        assertEquals(1, players(row(videos, 1)));
        // The full-screen button shows in the row that now holds the player.
        assertEquals(View.VISIBLE, row(videos, 1).findViewById(R.id.iv_full_screen).getVisibility());

        row(videos, 1).findViewById(R.id.ll_go_auction).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // Unlike the listing item above, the go-to-auction page is built on AppConfig.baseUrl, not
        // on the server's URL.
        assertTrue(page.getStringExtra(AppConfig.targetUrlKey).startsWith(AppConfig.baseUrl + "/uri/V1"));
    }

    @Test
    public void leavingRightAfterAnEmptyVideoWallLoaded() throws Exception {
        useData("mine-empty");
        // Built through an ActivityController so the test can drive pause, stop and destroy
        // itself.
        ActivityController<NewAuctionActivity> screen = Robolectric.buildActivity(NewAuctionActivity.class, route("/shopMessage")).setup();
        ((TabLayout) screen.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        awaitRequest("/app/v1.0/message/get-video-message-list-l", 1);
        // Lets the empty answer be handled before the screen is closed.
        awaitAnswers();
        // 空的视频墙半秒后才加脚注, 那时页面已关掉
        screen.pause().stop().destroy();
        // Moving the clock one second runs the half-second footer task after destroy; the test
        // passes if that throws nothing.
        passSeconds(1);
    }
}
