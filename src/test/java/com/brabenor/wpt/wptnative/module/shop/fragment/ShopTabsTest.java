/*
 * Robolectric tests of the shop screen's tabs on the "shop-self" data, where the user owns the
 * shop. Each test starts ShopDetailsActivity from the intent ShopDetailsActivity.start queues and
 * finds a tab's list through list(type). It then steps through tabs, checking the requests sent
 * and the texts shown. The second test switches the server's data folder mid-test so that only the
 * next page fails.
 */
package com.brabenor.wpt.wptnative.module.shop.fragment;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.shownTexts;
import static com.brabenor.wpt.TestHelper.toasted;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.module.ScreenTest;
import com.brabenor.wpt.wptnative.module.shop.PreviewGoodsActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * 店铺页的各个 tab (自己的店铺): 今日拍品和置顶, 即将截拍的倒计时, 猜你喜欢页, 镇店宝, 预展拍品页和它的置顶.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTabsTest extends ScreenTest {

    /**
     * Set by each test before list is used.
     */
    private ShopDetailsActivity shop;

    @Override
    protected String data() {
        return "shop-self";
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        // Takes the first fragment of that type among those attached to the activity; if none is
        // attached the test fails naming the class.
        for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void ownShopTabsPinTodaySalesAndPreviews() throws Exception {
        ShopDetailsActivity.start(host(), "shop1");
        shop = start(ShopDetailsActivity.class, nextStarted());
        String today = awaitRequest("/app/v1.0/shop/get-today-sale-list", 1);
        // The first today-sale request asks for sort=all on this shop.
        assertTrue(today, today.contains("sort=all") && today.contains("uri=shop1"));
        awaitRequest("/app/v1.0/shop/get-no-hurry", 1);
        RecyclerView home = list(ShopHomeFragment.class);
        waitForText(home, "和田玉");
        // 列表可能在店铺信息之前画好: 再绑一次, 店主的置顶菜单才出现
        home.getAdapter().notifyDataSetChanged();
        // Lets the rebind run so the owner's pin menu is on the row.
        idle();
        // The pin menu of row 1 acts on sale t1.
        click(row(home, 1).findViewById(R.id.ib_menu));
        Dialog pin = awaitDialog(R.id.btn_ok);
        waitForText(pin.getWindow().getDecorView(), "确定要将该拍品置顶吗？");
        click(pin.findViewById(R.id.btn_ok));
        String top = awaitRequest("/app/v1.0/salemanage/set-top-today-sale-l", 1);
        assertTrue(top, top.contains("saleUri=t1") && top.contains("act=top"));
        waitForText(awaitDialog(R.id.btn_cancel).getWindow().getDecorView(), "已成功置顶到店铺首页");
        // Row 2 opens the web page of sale t2.
        click(row(home, 2));
        assertWebPage("/uri/t2");

        // 即将截拍: 按截拍排序, 倒计时从服务器时间算起
        TabLayout tabs = (TabLayout) shop.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Tab 1 sends the second today-sale request, this time sorted by soonEnd.
        assertTrue(awaitRequest("/app/v1.0/shop/get-today-sale-list", 2).contains("sort=soonEnd"));
        RecyclerView soonEnd = list(ShopSoonEndFragment.class);
        View first = row(soonEnd, 1);
        waitForText(first, "和田玉");
        // The countdown shows "01" and ":" pieces next to the bid count.
        assertTrue(shownTexts(first).toString(), shownTexts(first).containsAll(Arrays.asList("01", ":", "2人中拍")));

        // 全部拍品页 (没有今日拍品时打开的那页): 猜你喜欢
        ((ViewPager) shop.findViewById(R.id.vp_shop)).setCurrentItem(2);
        assertEquals("num=6", awaitRequest("/app/v1.0/discovery/get-guess-data", 1));
        waitForText(list(ShopEmpFragment.class), "玛瑙");

        // 镇店宝: 服务端允许查看时取列表
        tabs.getTabAt(3).select();
        // The standard goods list is asked for this shop's uri.
        assertTrue(awaitRequest("/app/v1.0/standardgoods/get-standard-goods-list", 1).contains("uri=shop1"));
        waitForText(list(ShopStandardGoodsFragment.class), "镇店玉璧");

        // 预展拍品页: 店主可置顶
        tabs.getTabAt(0).select();
        // Back on tab 0 the preview strip sits inside the home list and is shown to the owner.
        View previewStrip = list(ShopHomeFragment.class).findViewById(R.id.ll_preview);
        assertEquals(View.VISIBLE, previewStrip.getVisibility());
        click(previewStrip);
        PreviewGoodsActivity preview = start(PreviewGoodsActivity.class, nextStarted());
        RecyclerView previews = (RecyclerView) preview.findViewById(R.id.recyclerView);
        click(row(previews, 0).findViewById(R.id.ib_menu));
        waitForText(previews, "白玉");
        click(awaitDialog(R.id.btn_ok).findViewById(R.id.btn_ok));
        // Confirming pins preview p1 with the single parameter saleUri=p1.
        assertEquals("saleUri=p1", awaitRequest("/app/v1.0/shop/set-preview-top-l", 1));
        waitForText(awaitDialog(R.id.btn_cancel).getWindow().getDecorView(), "已成功置顶到店铺首页");
    }

    /** 取下一页时服务器答错: 已显示的拍品留着 */
    @Test
    public void aFailedNextPageKeepsTheSalesShown() throws Exception {
        // Switches the server to the data with more than one page before the screen starts.
        server.useData(new File("src/test/resources/shop-more"));
        ShopDetailsActivity.start(host(), "shop1");
        shop = start(ShopDetailsActivity.class, nextStarted());
        RecyclerView home = list(ShopHomeFragment.class);
        waitForText(home, "青花瓷");
        // After the first page is shown, the server answers from the failing data, so only the
        // next page fails.
        server.useData(new File("src/test/resources/shop-fail"));
        // 滑到底, 露出加载更多行
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        // The load-more request asks for page p2.
        assertTrue(awaitRequest("/app/v1.0/shop/get-today-sale-list", 1).contains("page=p2"));
        // The failure shows the 服务器繁忙 toast, and the first page's 青花瓷 must still be shown.
        waitFor(() -> toasted("服务器繁忙"));
        assertTrue(shownTexts(home).toString(), shownTexts(home).contains("青花瓷"));
    }
}
