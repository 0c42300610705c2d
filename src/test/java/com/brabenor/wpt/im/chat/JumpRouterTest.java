/*
 * Checks which screen each URL reaches through the two entry points of JumpRouter, looking only at
 * the intent it starts. handleUrl takes addresses from a web page under AppConfig.hostName and
 * answers the page by loading a javascript URL into the WebView. openUrlInApp takes push or link
 * addresses under AppConfig.baseUrl; what it does not map opens in the web container. Each call is
 * followed by reading the activity's next started intent, which also consumes it.
 */
package com.brabenor.wpt.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.im.activity.IMActivity;
import com.brabenor.wpt.im.activity.SystemMsgActivity;
import com.brabenor.wpt.im.activity.WPTMsgActivity;
import com.brabenor.wpt.wptnative.module.find.activity.FeaturedActivity;
import com.brabenor.wpt.wptnative.module.find.activity.GoodShopActivity;
import com.brabenor.wpt.wptnative.module.find.activity.MatchActivity;
import com.brabenor.wpt.wptnative.module.find.activity.WPTNoticeActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 页面 (wptJumpNativeWithUrl) 和推送/链接 (openUrl) 的地址各自到达的页面, 只看到意图为止; 各页面自己的测试从它们的地址打开 */
@RunWith(RobolectricTestRunner.class)
public class JumpRouterTest {

    private BaseActivity activity;
    private WebView webView;
    /**
     * Collects the EventBus events posted while a test runs, so the back handling can be checked
     * for the refresh event.
     */
    private final TestHelper.Events events = new TestHelper.Events();

    @Before
    public void setUp() {
        TestHelper.startServer("webview");
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        webView = new WebView(activity);
        // Sticky events from earlier tests would be delivered as soon as events registers, so they
        // are dropped first.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** 页面收到的回答 */
    private String answer() {
        // The router's reply is the last URL loaded into the inner android.webkit.WebView, the
        // first child of the SDK WebView: myRespWptJumpNativeWithUrl(1) after a jump and (0) when
        // nothing opened.
        return shadowOf((android.webkit.WebView) webView.getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * Returns null when the path started no activity.
     */
    private Intent handle(String path) {
        JumpRouter.handleUrl(activity, webView, AppConfig.hostName + path);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void pageUrlsReachTheirScreensAndThePageHearsWhetherTheyDid() {
        // Main-tab paths set changeMain (index 0, category 1, find 2), and home sub-tab paths set
        // changeHome (attention 0, discovery 1, recommend 2).
        assertEquals(0, handle("/index").getIntExtra("changeMain", -1));
        assertEquals(1, handle("/category").getIntExtra("changeMain", -1));
        assertEquals(2, handle("/find").getIntExtra("changeMain", -1));
        assertEquals(0, handle("/attention").getIntExtra("changeHome", -1));
        assertEquals(1, handle("/webApp/discovery").getIntExtra("changeHome", -1));
        assertEquals(2, handle("/recommend").getIntExtra("changeHome", -1));
        assertEquals("javascript:myRespWptJumpNativeWithUrl(1)", answer());

        // Query parameters of an IM path become string extras of the same name on the chat intent.
        Intent chat = handle("/im/buyerChat?shopId=s1&uid=u1");
        assertEquals(ChatActivity.class.getName(), screen(chat));
        assertEquals("s1", chat.getStringExtra("shopId"));
        assertEquals("u1", chat.getStringExtra("uid"));
        assertEquals(ChatActivity.class.getName(), screen(handle("/im/sellerChat?shopId=s1")));
        assertEquals(IMActivity.class.getName(), screen(handle("/im/callCenter")));
        assertEquals(SystemMsgActivity.class.getName(), screen(handle("/im/systemMessage")));
        Intent notices = handle("/im/systemNotice?type=admin");
        assertEquals(WPTMsgActivity.class.getName(), screen(notices));
        assertEquals("admin", notices.getStringExtra("type"));
        assertEquals(FeaturedActivity.class.getName(), screen(handle("/featured")));
        assertEquals(GoodShopActivity.class.getName(), screen(handle("/goodShop")));
        Intent shop = handle("/shop/s9");
        assertEquals(ShopDetailsActivity.class.getName(), screen(shop));
        assertEquals("s9", shop.getStringExtra("shopUri"));
        assertEquals(WPTNoticeActivity.class.getName(), screen(handle("/college/expert/H0500")));
        assertEquals(MatchActivity.class.getName(), screen(handle("/find/match")));

        // 不认识的地址: 告诉页面没跳
        assertNull(handle("/nowhere"));
        assertEquals("javascript:myRespWptJumpNativeWithUrl(0)", answer());

        // 返回: 关掉当前页, 带 isRefresh=1 时先通知刷新
        handle("/nativeBack?isRefresh=1");
        assertTrue(activity.isFinishing());
        assertTrue(events.got.contains(25));
    }

    private Intent open(String path, boolean isNewIntent) {
        // isNewIntent is passed through, so its effect can be checked on the intent that is
        // started.
        JumpRouter.openUrlInApp(activity, AppConfig.baseUrl + path, isNewIntent);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirScreensAndTheRestOpenInTheWebContainer() {
        assertEquals(0, open("/attention", false).getIntExtra("changeHome", -1));
        // The query string, as in r=push, does not stop a path from matching its tab.
        assertEquals(1, open("/webApp/discovery?r=push", false).getIntExtra("changeHome", -1));
        assertEquals(2, open("/recommend", false).getIntExtra("changeHome", -1));
        assertEquals(1, open("/category", false).getIntExtra("changeMain", -1));
        Intent find = open("/find", true);
        assertEquals(2, find.getIntExtra("changeMain", -1));
        // With isNewIntent true, the intent carries FLAG_ACTIVITY_NEW_TASK, since it may be
        // started from outside an activity stack.
        assertTrue((find.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // This path starts no activity, and it is not sent to the web container.
        assertNull(open("/cheap", false));

        Intent chat = open("/webApp/im/sellerChat?shopId=s2", true);
        assertEquals(ChatActivity.class.getName(), screen(chat));
        assertEquals("s2", chat.getStringExtra("shopId"));
        // For chat, isNewIntent also travels as a boolean extra.
        assertTrue(chat.getBooleanExtra("isNewIntent", false));

        // A path with no native screen opens WebviewActivity with the full URL, query included,
        // under targetUrlKey.
        Intent web = open("/uri/sale9?r=push", false);
        assertEquals(WebviewActivity.class.getName(), screen(web));
        assertEquals(AppConfig.baseUrl + "/uri/sale9?r=push", web.getStringExtra(AppConfig.targetUrlKey));
    }
}
