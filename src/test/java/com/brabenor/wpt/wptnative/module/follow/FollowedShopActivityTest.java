/*
 * Tests the followed-shops screen with the follow data set, reaching it the way the app does:
 * JumpRouter handles the /my/attentionShop URL on a host activity, and the intent it started is
 * then launched. The all-followed list and the new-sales tab each open ShopDetailsActivity with a
 * shopUri extra. With the follow-empty data a suggestion list appears, where following and
 * confirmed unfollowing post to to-attention-l and flip the button text. A last test checks that
 * after a recreate, an EventBus event followed by a resume refetches the followed list.
 */
package com.brabenor.wpt.wptnative.module.follow;

import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.shownTexts;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.module.ScreenTest;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/**
 * 关注店铺页 (页面路由 /my/attentionShop 打开): 全部关注、最近上新; 什么都没关注时推荐店铺, 可关注 / 取消关注.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedShopActivityTest extends ScreenTest {

    @Override
    protected String data() {
        // Returns the data set name handed to the ScreenTest base; the empty-follow test switches
        // to src/test/resources/follow-empty with useData.
        return "follow";
    }

    private FollowedShopActivity open() {
        logIn();
        Activity host = host();
        // Routing goes through JumpRouter with an https URL on AppConfig.hostName, and the intent
        // it started is passed to start, so the screen under test is the one the route opened.
        JumpRouter.handleUrl(host, new WebView(host), "https://" + AppConfig.hostName + "/my/attentionShop");
        return start(FollowedShopActivity.class, nextStarted());
    }

    /**
     * Returns the RecyclerView with the given id from the first attached fragment of the given
     * type, and throws an AssertionError naming the type when no such fragment is attached.
     */
    private static RecyclerView list(FollowedShopActivity activity, Class<? extends Fragment> type, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Pops the next started intent and checks that it targets ShopDetailsActivity with the
     * expected shopUri extra; because the intent is consumed, each click needs exactly one call.
     */
    private static void assertShop(String uri) {
        Intent intent = nextStarted();
        assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uri, intent.getStringExtra("shopUri"));
    }

    @Test
    public void followedShopsAndTheirNewSales() throws Exception {
        FollowedShopActivity follow = open();
        // awaitRequest returns the recorded request parameters as a String here; an empty string
        // means the list request sends no parameters.
        assertEquals("", awaitRequest("/app/v1.0/my/attention-shop-list-l", 1));
        RecyclerView all = list(follow, AllFollowedShopFragment.class, R.id.recyclerview);
        waitForText(all, "玉石斋");
        View shop = row(all, 1);
        // The labels must match the item layout exactly, including the two spaces after each
        // label; passing shownTexts as the message prints what was actually shown if the check
        // fails.
        assertTrue(shownTexts(all).toString(), shownTexts(all).containsAll(Arrays.asList("关注的店铺有新动态", "评分  4.9", "粉丝  10")));
        click(shop);
        assertShop("shop1");

        ((TabLayout) follow.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Tab 0 holds the new-sales list; its first request is awaited before the list is looked
        // up and read.
        assertEquals("", awaitRequest("/app/v1.0/my/get-attention-new-sale-list-l", 1));
        RecyclerView news = list(follow, NewlyPublishShopFragment.class, R.id.recyclerview);
        waitForText(news, "古瓷轩");
        View sale = row(news, 1);
        assertTrue(shownTexts(sale).contains("青花碗"));
        click(sale);
        assertShop("shop2");
    }

    @Test
    public void withNothingFollowedShopsAreSuggestedToFollow() throws Exception {
        // Swapping to follow-empty before open makes the followed list come back empty, which
        // leads the screen to request get-good-shop-list-for-attention-l and show
        // MayHaveInterestFragment.
        server.useData(new File("src/test/resources/follow-empty"));
        FollowedShopActivity follow = open();
        awaitRequest("/app/v1.0/goodshop/get-good-shop-list-for-attention-l", 1);
        RecyclerView shops = list(follow, MayHaveInterestFragment.class, R.id.rv_may_interest);
        waitForText(shops, "你还没有关注任何店铺");
        // 第二家只有一件拍品
        TextView followA = (TextView) row(shops, 1).findViewById(R.id.tv_follow);
        TextView followB = (TextView) row(shops, 2).findViewById(R.id.tv_follow);
        assertEquals("关注", followA.getText().toString());
        // The second suggested shop is already followed in the data, so its button starts with the
        // followed label and a click on it leads to unfollowing.
        assertEquals("已关注", followB.getText().toString());

        click(followA);
        String sent = awaitRequest("/app/v1.0/user/to-attention-l", 1);
        // Following sends userinfoUri with the shop's uri and act=attention; waitForText then
        // confirms that the button text changes once the response arrives.
        assertTrue(sent, sent.contains("userinfoUri=shopA") && sent.contains("act=attention"));
        waitForText(row(shops, 1), "已关注");

        // 取消关注要先确认
        click(row(shops, 2).findViewById(R.id.tv_follow));
        // Unfollowing first opens a confirmation dialog, and the second to-attention-l request
        // goes out only after its tv_second button is tapped, with an empty act value as act=&
        // shows.
        click(awaitDialog(R.id.tv_second).findViewById(R.id.tv_second));
        sent = awaitRequest("/app/v1.0/user/to-attention-l", 2);
        assertTrue(sent, sent.contains("userinfoUri=shopB") && sent.contains("act=&"));
        waitForText(row(shops, 2), "关注");
    }

    /** 重建 (转屏或进程恢复) 后点了新动态再回来: 刷新显示的 tab */
    @Test
    public void afterARecreateTheShownTabRefreshesOnReturn() throws Exception {
        logIn();
        // Builds the activity directly instead of through routing; setup takes it to resumed,
        // which issues the first list request.
        ActivityController<FollowedShopActivity> controller = Robolectric.buildActivity(FollowedShopActivity.class).setup();
        awaitRequest("/app/v1.0/my/attention-shop-list-l", 1);
        controller.recreate();
        // Waits until OkHttp has no running calls, so that any requests made during recreate are
        // already counted in asked before the event is posted.
        waitFor(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        int asked = requests("/app/v1.0/my/attention-shop-list-l").size();
        // The count taken after recreate is the baseline, so the wait for asked + 1 requires the
        // refetch that this event and the following resume cause.
        EventBus.getDefault().post(new EventBusModel(34));
        controller.pause().resume();
        awaitRequest("/app/v1.0/my/attention-shop-list-l", asked + 1);
        // This test builds its own controller, so it is torn down here explicitly.
        controller.pause().stop().destroy();
    }
}
