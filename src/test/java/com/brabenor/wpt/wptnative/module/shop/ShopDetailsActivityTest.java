/*
 * Robolectric tests for the shop details screen. The main test sets the home page's static
 * sub-tab, opens the shop from an avatar in the home feed, and checks the header, tabs, red-pack
 * dialog, coupon dialog, follow, like, chat, share and two web pages in a fixed order on one
 * screen. The other two tests open the shop directly without logging in. In one, following shows a
 * login dialog and sends no request; in the other, the fourth tab shows a members-only notice and
 * its list is never loaded. The @After resets the static home tab index that the main test
 * changes.
 */
package com.brabenor.wpt.wptnative.module.shop;

import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.shownTexts;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.wptnative.module.ScreenTest;
import com.brabenor.wpt.wptnative.module.home.fragment.HomeFragment;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * 店铺页: 从首页关注流的店铺头像打开; 头部、标签、tab、红包、优惠券、关注、聊天、分享和历史 / 管理页.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest extends ScreenTest {

    @Override
    protected String data() {
        return "shop";
    }

    @After
    public void restoreHomeTab() {
        // 首页子 tab 是静态的, 换回默认的 "发现"
        HomeFragment.currentTabIndex = 1;
    }

    /**
     * Starts the shop through ShopDetailsActivity.start with shop1 and turns the launched intent
     * into a running activity.
     */
    private ShopDetailsActivity openShop() {
        ShopDetailsActivity.start(host(), "shop1");
        return start(ShopDetailsActivity.class, nextStarted());
    }

    @Test
    public void feedAvatarOpensTheShopPageWithItsOffers() throws Exception {
        logIn();
        // Set before MainActivity starts, so the home fragment opens on sub-tab 0, whose feed rows
        // carry shop avatars.
        HomeFragment.currentTabIndex = 0;
        MainActivity main = start(MainActivity.class, new Intent(MyApp.getInstance(), MainActivity.class));
        // The feed RecyclerView lives in the first child fragment of the home fragment.
        RecyclerView feed = (RecyclerView) main.homeFragment.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recyclerView);
        click(row(feed, 0).findViewById(R.id.img_avatar));
        ShopDetailsActivity shop = start(ShopDetailsActivity.class, nextStarted());
        // assertEquals is exact, so uri=shop1 must be the whole parameter string of the detail
        // request.
        assertEquals("uri=shop1", awaitRequest("/app/v1.0/shop/get-detail-info", 1));
        // rl_layout_share serves as the root for every text check on the page.
        View root = shop.findViewById(R.id.rl_layout_share);
        waitForText(root, "『玉石斋』的微拍堂");
        assertTrue(shownTexts(root).toString(), shownTexts(root).containsAll(Arrays.asList(
                "七天退货", "精选店铺", "企业认证", "4.9", "2.5万", "15.0万", "关注卖家", "联系卖家", "首页", "我的")));
        TabLayout tabs = (TabLayout) shop.findViewById(R.id.tab_layout);
        // Four tabs; the fourth is the standard-goods tab that the last test opens.
        assertEquals(4, tabs.getTabCount());
        assertEquals("镇店宝", tabs.getTabAt(3).getText().toString());

        // 有红包: 取红包后弹出金额
        assertEquals("uri=shop1", awaitRequest("/app/v1.0/represent/redpack-l", 1));
        // Waits for the dialog that contains view_close, then for the amount inside it.
        Dialog redPack = awaitDialog(R.id.view_close);
        waitForText(redPack.getWindow().getDecorView(), "8.8");
        click(redPack.findViewById(R.id.view_close));
        assertFalse(redPack.isShowing());

        // 优惠券条: 点开取券列表, 领第一张
        waitForText(root, "满100减10|立减5");
        click(shop.findViewById(R.id.ll_coupon));
        assertEquals("shopUri=shop1", awaitRequest("/app/v1.0/coupon/get-shop-coupon-list-l", 1));
        Dialog coupons = awaitDialog(R.id.rv_coupon);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_coupon);
        // Waiting for the sold-out label makes sure the coupon rows are bound before the texts are
        // read.
        waitForText(list, "已抢光");
        assertTrue(shownTexts(list).toString(), shownTexts(list).containsAll(Arrays.asList("10", "满100立减", "领取", "5", "满任意金额立减")));
        // Taps the first coupon's get button; the receive request carries couponUri=c1, and the
        // row then shows it as received.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_get));
        assertEquals("couponUri=c1", awaitRequest("/app/v1.0/coupon/to-coupon-receive-l", 1));
        waitForText(list, "已领取");

        // 关注
        click(shop.findViewById(R.id.fl_left));
        // Uses the same follow endpoint as user profiles, with the shop's uri as userinfoUri.
        String follow = awaitRequest("/app/v1.0/user/to-attention-l", 1);
        assertTrue(follow, follow.contains("userinfoUri=shop1") && follow.contains("act=attention"));
        waitForText(root, "已关注");

        // 已关注时给推荐拍品点赞: 仍是已关注
        RecyclerView recommended = (RecyclerView) shop.findViewById(R.id.rv_recommend);
        // Liking a recommended item sends saleUri=r1, and the row's count becomes 3.
        click(row(recommended, 0).findViewById(R.id.ll_like));
        assertEquals("saleUri=r1", awaitRequest("/app/v1.0/like/to-like-l", 1));
        waitForText(recommended, "3");
        // The follow label must stay as followed after the like.
        assertEquals("已关注", ((TextView) shop.findViewById(R.id.tv_left)).getText().toString());

        // 聊天、分享、管理、历史拍品
        click(shop.findViewById(R.id.fl_right));
        // The shop chat intent carries shopId, where the user profile's chat carries uid.
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("shop1", chat.getStringExtra("shopId"));
        click(shop.findViewById(R.id.iv_top_more));
        // The more button opens the share dialog, found by its cancel view.
        awaitDialog(R.id.tv_share_plus_cancel);
        click(shop.findViewById(R.id.ib_admin));
        // The admin button and btn_third each open a web page, checked by path.
        assertWebPage("/dashboard/user/userInfo/shop1");
        click(shop.findViewById(R.id.btn_third));
        assertWebPage("/shop/list/shop1");
    }

    @Test
    public void followWhenLoggedOutAsksToLogIn() throws Exception {
        ShopDetailsActivity shop = openShop();
        waitForText(shop.findViewById(R.id.fl_head_bottom), "关注卖家");
        click(shop.findViewById(R.id.fl_left));
        // LayoutDialog.isShowing is a static check, so no dialog reference is needed.
        assertTrue(LayoutDialog.isShowing());
        // Logged out, no follow request is sent and the label keeps its original text.
        assertTrue(requests("/app/v1.0/user/to-attention-l").isEmpty());
        assertEquals("关注卖家", ((TextView) shop.findViewById(R.id.tv_left)).getText().toString());
    }

    @Test
    public void standardGoodsTabIsForMembersOnly() throws Exception {
        ShopDetailsActivity shop = openShop();
        final TabLayout tabs = (TabLayout) shop.findViewById(R.id.tab_layout);
        // Tabs are built only after the detail answer arrives, so the test waits for all four.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 4;
            }
        });
        tabs.getTabAt(3).select();
        waitForText(shop.findViewById(R.id.vp_shop), "只有开通会员的用户才可以查看");
        // The notice shows and the standard-goods list endpoint is never requested.
        assertTrue(requests("/app/v1.0/standardgoods/get-standard-goods-list").isEmpty());
    }
}
