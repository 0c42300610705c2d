/*
 * Robolectric tests for the buyer profile screen, built on the shared ScreenTest fixture. The
 * first test logs in, opens the profile through a router URL and checks the info request, the
 * followed-shops request and the rendered texts. It then follows the user, blacklists them, starts
 * a chat and opens a followed shop, all on the same screen in that order. The second test switches
 * the server to seller data and expects the profile to finish itself and open the seller's shop
 * page instead.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.shownTexts;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.module.ScreenTest;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopInfoNewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * 买家资料页 (页面路由 /user/<uri> 打开): 等级、比例、信息行、关注的店铺、关注、黑名单、聊天; 912 改开卖家资料页.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends ScreenTest {

    @Override
    protected String data() {
        return "user";
    }

    @Test
    public void buyerProfileShowsTheUserAndActsOnIt() throws Exception {
        // Logs in before routing, so the profile opens for a signed-in viewer and the follow and
        // blacklist steps below send their requests.
        logIn();
        Activity host = host();
        // Reaches the profile through JumpRouter with a full web URL; the info request below must
        // keep the autoRedirect query from this URL.
        JumpRouter.handleUrl(host, new WebView(host), "https://" + AppConfig.hostName + "/user/u1?autoRedirect=1");
        // nextStarted() gives the intent the router launched, and start() turns it into the
        // running profile activity.
        UserInfoActivity user = start(UserInfoActivity.class, nextStarted());
        // Waits for the first request to this path and returns its parameters as one string, so
        // contains() can check single pairs.
        String info = awaitRequest("/app/v1.0/user/info", 1);
        assertTrue(info, info.contains("userinfoUri=u1") && info.contains("autoRedirect=1"));
        String shops = awaitRequest("/app/v1.0/user/get-attention-shop-list", 1);
        // Only checks that a page parameter is present, not its value.
        assertTrue(shops, shops.contains("userinfoUri=u1") && shops.contains("page="));
        View root = user.getWindow().getDecorView();
        waitForText(root, "『小明』的信息");
        // Waits for the shop row at index 1, the same row that is clicked at the end to open
        // shop1.
        waitForText(row((RecyclerView) user.findViewById(R.id.rv_shop), 1), "玉石斋");
        // containsAll ignores order and any extra texts, and the failure message lists everything
        // on screen.
        assertTrue(shownTexts(root).toString(), shownTexts(root).containsAll(Arrays.asList("主人什么都没有留下", "秀才",
                "积分 120  成长值 300", "退货比例", "2%", "联系人", "13900000000", "浙江 杭州", "加入黑名单", "我关注 2 家店铺",
                "4.9分", "粉丝 10", "已认证", "5,000.0元")));

        // 关注
        click(user.findViewById(R.id.btn_user_attention));
        // Following sends act=attention with the viewed user's uri, and the button label changes
        // afterwards.
        String follow = awaitRequest("/app/v1.0/user/to-attention-l", 1);
        assertTrue(follow, follow.contains("userinfoUri=u1") && follow.contains("act=attention"));
        waitForText(root, "已关注");

        // 黑名单行: 拉黑后这行换成取消
        RecyclerView rows = (RecyclerView) user.findViewById(R.id.rv_userinfo);
        // Row 3 of the info list is the blacklist row; tapping it opens a dialog whose tv_first
        // view confirms.
        click(row(rows, 3).findViewById(R.id.rl_userinfo_all));
        click(awaitDialog(R.id.tv_first).findViewById(R.id.tv_first));
        String black = awaitRequest("/app/v1.0/user/update-black-list-l", 1);
        // Blacklisting sends act=shield for the same uri.
        assertTrue(black, black.contains("userinfoUri=u1") && black.contains("act=shield"));
        // Searches the whole list rather than a stored row, and the same row now offers to undo
        // the blacklist.
        waitForText(rows, "取消黑名单");

        // 聊天, 店铺行
        click(row(rows, 1).findViewById(R.id.iv_message));
        // The message icon in info row 1 starts ChatActivity with the profile's uri as uid.
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", chat.getStringExtra("uid"));
        // Followed-shop row 1 opens ShopDetailsActivity with shopUri shop1.
        click(row((RecyclerView) user.findViewById(R.id.rv_shop), 1));
        Intent shop = nextStarted();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("shop1", shop.getStringExtra("shopUri"));
    }

    @Test
    public void aSellerOpensAsTheSellerProfile() throws Exception {
        // useData replaces the data set chosen by data(), so the info request is answered with
        // seller data.
        server.useData(new File("src/test/resources/user-seller"));
        // Launched through UserInfoActivity.launch rather than the router.
        UserInfoActivity.launch(host(), "u2");
        UserInfoActivity user = start(UserInfoActivity.class, nextStarted());
        awaitRequest("/app/v1.0/user/info", 1);
        // Waits until the profile closes itself after the seller answer arrives.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.isFinishing();
            }
        });
        // The screen started in its place is the seller shop page, keyed by the same uri.
        Intent seller = nextStarted();
        assertEquals(ShopInfoNewActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("u2", seller.getStringExtra("shopUri"));
    }
}
