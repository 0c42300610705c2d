/*
 * Exercises the featured-sales screen opened from the first top-row entry, where each shop row
 * holds a horizontal list of sales. The tests check the follow, unfollow and like requests and the
 * counts shown after them. The follow request carries the sale the horizontal list is resting on,
 * so one test drags that list by hand to move to the second sale first. A last test recreates the
 * screen and checks the content container holds one child afterwards.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.body;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.query;
import static com.brabenor.wpt.TestHelper.text;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.find.FindTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FeaturedActivityTest extends FindTab {

    /**
     * Set by each test before sale reads it.
     */
    private RecyclerView list;

    @Test
    public void listsShopsFollowsAndLikes() throws Exception {
        logIn();
        FeaturedActivity activity = openFromFind(R.id.rv_top, 0, FeaturedActivity.class);
        String path = "/app/v1.0/sale/recommend-list";
        // This endpoint pages from "0", not an empty cursor, and the next page is "1".
        assertEquals("0", query(awaitRequest(path, 1), "page"));
        list = activity.findViewById(R.id.recyclerView);
        assertEquals("拍品精选", text(activity.findViewById(android.R.id.content), R.id.iv_top_title));

        View shop = row(list, 0);
        assertEquals("青瓷小铺", text(shop, R.id.tv_name));
        assertEquals("关注", text(shop, R.id.tv_follow));
        assertEquals(2, ((LinearLayout) shop.findViewById(R.id.ll_bottomPoint)).getChildCount());
        View sale = sale(0);
        assertEquals("龙泉青瓷杯", text(sale, R.id.tv_title));
        assertEquals("120", text(sale, R.id.tv_price));
        assertEquals("4人出价", text(sale, R.id.tv_buyNum));
        assertEquals("50", text(sale, R.id.tv_hotNum));

        // 关注带上这一行停着的拍品; 服务端顺带点了赞
        shop.findViewById(R.id.tv_follow).performClick();
        String follow = body(awaitRequest("/app/v1.0/user/to-attention-l", 1));
        assertTrue(follow, follow.contains("act=attention") && follow.contains("userinfoUri=shop1") && follow.contains("saleUri=s11"));
        // Waits for the refreshed row to read 已关注; the like count of 3 comes with the follow
        // response.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "已关注".equals(text(row(list, 0), R.id.tv_follow));
            }
        });
        assertEquals("3", text(sale(0), R.id.tv_likeNum));

        // 点赞第二件
        sale(1).findViewById(R.id.ll_like).performClick();
        // Liking sends only the sale uri; afterwards the count reads 6 and the icon switches to
        // like_pressed.
        assertEquals("saleUri=s12", body(awaitRequest("/app/v1.0/like/to-like-l", 1)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "6".equals(text(sale(1), R.id.tv_likeNum));
            }
        });
        assertEquals(R.mipmap.like_pressed, shadowOf(((ImageView) sale(1).findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());

        // 已关注的再点: 先问, 确认后取消 (不带 act)
        row(list, 0).findViewById(R.id.tv_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        RecordedRequest unfollow = awaitRequest("/app/v1.0/user/to-attention-l", 2);
        assertFalse(body(unfollow).contains("act="));

        // 拍品打开网页
        assertWebPage(UrlConfig.uriPrefix + "s11", click(sale(0)));
        // Opening a sale leaves r=featured in the shared extra query string.
        assertEquals("r=featured", UrlConfig.extraA);

        // 滑到底要下一页
        scrollToEnd(list);
        // Scrolling to the end requests page 1.
        assertEquals("1", query(awaitRequest(path, 2), "page"));
    }

    @Test
    public void followSendsTheSaleASlowDragStoppedOn() throws Exception {
        logIn();
        FeaturedActivity activity = openFromFind(R.id.rv_top, 0, FeaturedActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        RecyclerView sales = (RecyclerView) row(list, 0).findViewById(R.id.rv_horizontal);
        // 慢慢拖向第二件, 不甩就松手: 吸附到它
        long t = SystemClock.uptimeMillis();
        sales.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        sales.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 280, 50, 0));
        sales.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 150, 50, 0));
        sales.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, 50, 0));
        row(list, 0).findViewById(R.id.tv_follow).performClick();
        // The follow now carries s12, the sale the drag settled on.
        assertTrue(body(awaitRequest("/app/v1.0/user/to-attention-l", 1)).contains("saleUri=s12"));
    }

    @Test
    public void aRecreatedScreenShowsOneList() {
        // Needs no login or server data; only the container's child count after recreation is
        // checked.
        ActivityController<FeaturedActivity> screen = Robolectric.buildActivity(FeaturedActivity.class).setup();
        screen.recreate();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.layout_fragment_content)).getChildCount());
        screen.pause().stop().destroy();
    }

    /**
     * Returns the given row of the first shop's horizontal sales list, looked up anew on each call
     * so it reflects the current views.
     */
    private View sale(int position) throws Exception {
        return row((RecyclerView) row(list, 0).findViewById(R.id.rv_horizontal), position);
    }
}
