/*
 * Drives the good-shop list screen, opened from the second row of the Find tab's top list, against
 * canned server data. The first list request sends an empty page value. A shop with three sales
 * shows the big layout, while a shop with one sale shows the small layout with its missing second
 * slot invisible. Sale images open the web sale page, and scrolling to the end requests the next
 * page with the cursor p2 that the server returned.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.query;
import static com.brabenor.wpt.TestHelper.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.find.FindTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodShopActivityTest extends FindTab {

    @Test
    public void listsShopsWithThreeSalesAndLoadsMore() throws Exception {
        logIn();
        GoodShopActivity activity = openFromFind(R.id.rv_top, 1, GoodShopActivity.class);
        String path = "/app/v1.0/goodshop/get-good-shop-list-l";
        assertEquals("", query(awaitRequest(path, 1), "page"));
        assertEquals("好店", text(activity.findViewById(R.id.ll_main), R.id.iv_top_title));
        RecyclerView list = activity.findViewById(R.id.rv_good_shop);
        View three = row(list, 0);
        assertEquals("老木匠", text(three, R.id.tv_goodshop_name));
        assertEquals(View.VISIBLE, three.findViewById(R.id.ll_goodshop_big).getVisibility());
        View one = row(list, 1);
        assertEquals(View.VISIBLE, one.findViewById(R.id.ll_goodshop_small).getVisibility());
        assertEquals(View.INVISIBLE, one.findViewById(R.id.iv_goodshop_small_2).getVisibility());

        assertWebPage(UrlConfig.uriPrefix + "a2", click(three.findViewById(R.id.iv_goodshop_big_2)));
        // The click also sets UrlConfig.extraA, so this check has to sit between this click and
        // the next one, which could overwrite it.
        assertEquals("r=goodShop", UrlConfig.extraA);
        assertWebPage(UrlConfig.uriPrefix + "b1", click(one.findViewById(R.id.iv_goodshop_small_1)));
        // 没有的第二件点了什么也不开
        assertEquals(null, click(one.findViewById(R.id.iv_goodshop_small_2)));

        // 滑到底要下一页, 带上服务端给的游标
        scrollToEnd(list);
        assertEquals("p2", query(awaitRequest(path, 2), "page"));
    }
}
