/*
 * Drives the coupon screen under Robolectric against the canned "mine" responses and checks both
 * what the server is asked for and what each page shows. The share-mode test turns a link into an
 * intent, opens the screen from it, and reads the unused list. It then expands a row and follows
 * card taps to the web pages they start, before switching to the used tab. The red-packet test
 * starts the screen from the host, switches to red packets, and checks that a reload posted on the
 * event bus clears the old rows. Helpers such as useData, route, open, awaitRequest, row, text,
 * waitFor, host and server come from the MineScreenTest base.
 */
package com.brabenor.wpt.wptnative.module.coupond;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.module.mine.MineScreenTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * 优惠券和红包: 待使用 / 已使用 / 已过期三个 tab, 分享模式, 点券去能用的地方.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CouponActivityTest extends MineScreenTest {

    /**
     * Screen under test, read by list and openedUrl, so each test assigns it before calling them.
     */
    private CouponActivity activity;

    /**
     * Returns the list of the fragment page of the given class whose "type" argument equals status
     * and whose view exists. Coupon pages use the lower-case recyclerview id and red-packet pages
     * use recyclerView, so the id is picked by class. Pages whose view is not yet created are
     * skipped, and if nothing matches the test fails with "<status> page not shown".
     */
    private RecyclerView list(Class<? extends Fragment> type, String status) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && status.equals(fragment.getArguments().getString("type")) && fragment.getView() != null) {
                return (RecyclerView) fragment.getView().findViewById(type == CouponFragment.class ? R.id.recyclerview : R.id.recyclerView);
            }
        }
        throw new AssertionError(status + " page not shown");
    }

    /**
     * Takes the next activity the screen started and returns its target-URL extra. Each call pops
     * one start from Robolectric's queue, so it must follow exactly one click that opens a page.
     */
    private String openedUrl() {
        return shadowOf(activity).getNextStartedActivity().getStringExtra(AppConfig.targetUrlKey);
    }

    @Test
    public void shareModeTabsAndWhereACouponLeads() throws Exception {
        // Chooses the response set before the screen sends its first request.
        useData("mine");
        Intent intent = route("/my/coupons?shareCoupon=1");
        // The shareCoupon=1 query must become the isShare extra.
        assertTrue(intent.getBooleanExtra("isShare", false));
        activity = open(CouponActivity.class, intent);
        // In share mode the coupon/red-packet switch is hidden and the title is the plain coupon
        // title.
        assertEquals(View.GONE, activity.findViewById(R.id.rg_coupon).getVisibility());
        assertEquals("优惠券", text(activity.getWindow().getDecorView(), R.id.iv_top_title));
        // The first coupon-list request must ask for unused coupons and carry the share flag in
        // its body.
        String body = awaitRequest("/app/v1.0/coupon/buyer-coupon-list-l", 1).getBody().readUtf8();
        assertTrue(body, body.contains("type=unused") && body.contains("isShare=1"));
        final RecyclerView unused = list(CouponFragment.class, "unused");
        // Rows load asynchronously; the data holds two unused coupons.
        waitFor(() -> adapter(unused).getData().size() == 2);

        View official = row(unused, 0);
        assertEquals("官方券", text(official, R.id.tv_ticket_kind));
        assertEquals("2018.05.18-2018.05.25", text(official, R.id.tv_time));
        assertEquals(View.VISIBLE, official.findViewById(R.id.iv_coupon_tag).getVisibility());
        // Tapping the detail area expands a nested list inside the row, and looking the row up
        // again afterwards finds that list with two items.
        official.findViewById(R.id.ll_detail).performClick();
        assertEquals(2, adapter((RecyclerView) row(unused, 0).findViewById(R.id.recyclerview)).getItemCount());

        // 官方券去申请鉴定, 分类券去那个分类
        row(unused, 0).findViewById(R.id.card_view).performClick();
        // The official coupon in row 0 leads to the appraisal application page and the category
        // coupon in row 1 leads to category 3/12, both tagged r=balanceCoupon.
        assertTrue(openedUrl().startsWith(AppConfig.baseUrl + "/ident/apply?r=balanceCoupon"));
        row(unused, 1).findViewById(R.id.card_view).performClick();
        assertTrue(openedUrl().startsWith(AppConfig.baseUrl + "/category/detail/3/12?r=balanceCoupon"));

        // 已使用: 点 tab 换页, 用过的券去订单
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(awaitRequest("/app/v1.0/coupon/buyer-coupon-list-l", 2).getBody().readUtf8().contains("type=used"));
        final RecyclerView used = list(CouponFragment.class, "used");
        waitFor(() -> adapter(used).getData().size() == 2);
        // Used coupons hide the tag image, and the second used coupon opens the detail page of
        // order O9.
        assertEquals(View.GONE, row(used, 0).findViewById(R.id.iv_coupon_tag).getVisibility());
        row(used, 1).findViewById(R.id.card_view).performClick();
        assertTrue(openedUrl().startsWith(AppConfig.baseUrl + "/my/orderdetail/O9"));
    }

    @Test
    public void redPacketsBesideTheCoupons() throws Exception {
        useData("mine");
        // Not in share mode: start from the host with false, then open the activity from the
        // intent that start produced.
        CouponActivity.start(host, false);
        activity = open(CouponActivity.class, shadowOf(host).getNextStartedActivity());
        // Switching to red packets sends the red-packet list request with type=unused.
        activity.findViewById(R.id.rb_red_packet).performClick();
        assertEquals("unused", query(awaitRequest("/app/v1.0/newuserredpack/buyer-red-pack-list-l", 1), "type"));
        final RecyclerView packets = list(RedPacketFragment.class, "unused");
        waitFor(() -> adapter(packets).getData().size() == 1);
        assertEquals("雅集斋", text(row(packets, 0), R.id.tv_shopName));
        assertEquals("¥12.50", text(row(packets, 0), R.id.tv_price));
        // The total is looked up across the whole list view, not inside one row.
        assertEquals("¥30.00", text(packets, R.id.tv_totalPrice));

        // 重取 (事件 3) 时已没有红包: 旧的不留
        server.useData(new File("src/test/resources/mine-empty"));
        EventBus.getDefault().post(new EventBusModel(3));
        waitFor(() -> adapter(packets).getData().isEmpty());
    }
}
