/*
 * Robolectric test of the seller profile screen, run by the ScreenTest helpers on the "shopinfo"
 * data. The user is logged in before ShopInfoActivity.start builds the intent that opens
 * ShopInfoNewActivity. The test then follows each action to the request it sends and to the text,
 * dialog or started screen that results.
 */
package com.brabenor.wpt.wptnative.module.shop;

import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.module.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * 卖家资料页 (店铺页头部打开): 信息卡片、关注 (201 = 已关注)、黑名单、聊天、电话、分享、进店.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoNewActivityTest extends ScreenTest {

    @Override
    protected String data() {
        // Names the response data this screen's server answers from.
        return "shopinfo";
    }

    @Test
    public void sellerProfileShowsTheShopAndActsOnIt() throws Exception {
        logIn();
        // start only queues the intent for ShopInfoNewActivity; nextStarted reads it back so the
        // test can build the screen.
        ShopInfoActivity.start(host(), "shop1", true);
        ShopInfoNewActivity info = start(ShopInfoNewActivity.class, nextStarted());
        // The shop info request carries only userinfoUri=shop1.
        assertEquals("userinfoUri=shop1", awaitRequest("/app/v1.0/user/shop", 1));
        View root = info.getWindow().getDecorView();
        waitForText(root, "玉石斋");
        assertTrue(shownTexts(root).toString(), shownTexts(root).containsAll(Arrays.asList("店铺印象", "V3", "4.9分", "97%", "1%",
                "0%", "包装好(12)", "七天退货", "支持七天无理由退货", "消费者保障服务保证金", "个人认证", "2019-01-01", "浙江  杭州",
                "老店", "13800000000", "关注卖家", "加入黑名单")));

        // 关注: 201 表示已经关注过
        click(info.findViewById(R.id.rl_left));
        // The follow request carries the shop uri and act=attention; the 201 answer turns the
        // button text into 已关注.
        String follow = awaitRequest("/app/v1.0/user/to-attention-l", 1);
        assertTrue(follow, follow.contains("userinfoUri=shop1") && follow.contains("act=attention"));
        waitForText(root, "已关注");

        // 拉黑
        click(info.findViewById(R.id.rl_blacklist));
        // Waits for the confirmation dialog that holds the tv_first view.
        Dialog blacklist = awaitDialog(R.id.tv_first);
        waitForText(blacklist.getWindow().getDecorView(), "加入黑名单");
        click(blacklist.findViewById(R.id.tv_first));
        String black = awaitRequest("/app/v1.0/user/update-black-list-l", 1);
        assertTrue(black, black.contains("userinfoUri=shop1") && black.contains("act=shield"));
        waitForText(root, "取消黑名单");
        // After blacklisting, the button flips to 取消黑名单 and a second dialog confirms it.
        waitForText(awaitDialog(R.id.tv_cancel).getWindow().getDecorView(), "已加入黑名单");

        // 聊天、电话、分享、回到店铺
        click(info.findViewById(R.id.rl_contact));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("shop1", chat.getStringExtra("shopId"));
        click(info.findViewById(R.id.iv_phone));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        click(info.findViewById(R.id.rl_share));
        // 分享链接里只换 fuu 本身, 名字里带 fuu 的 tfuu 不动
        click(awaitDialog(R.id.tv_share_plus_cancel).findViewById(R.id.ll_share_code));
        String qr = awaitRequest("/qr/share", 1);
        assertTrue(qr, qr.contains(URLEncoder.encode("tfuu=1&fuu=" + WPTUserInfo.getInstance().getLogin_uri(), "UTF-8")));
        click(info.findViewById(R.id.rl_right));
        // rl_right finishes this screen, going back to the shop.
        assertTrue(info.isFinishing());
    }
}
