/*
 * Robolectric tests drive MainActivity through its bottom tabs, the intent extras that pick a tab
 * or a home sub-tab, a clipboard short code looked up on the server started from the "main" data,
 * the hidden environment switcher, and the "mine" entry points. Each test builds the activity
 * through start(), which keeps the controller so tearDown can pause, stop and destroy it. The
 * static LayoutDialog, ViewDialog and HomeFragment.currentTabIndex outlive a single test, so setUp
 * and tearDown reset them. Tests that change AppConfig hosts or shared preferences put them back
 * in finally blocks, so later tests start from the defaults.
 */
package com.brabenor.wpt.wptnative.module.launch;

import static com.brabenor.wpt.TestHelper.awaitRequest;
import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.requests;
import static com.brabenor.wpt.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CacheManager;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.module.home.fragment.HomeFragment;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started for each test from the "main" data folder; tests read the requests it recorded
     * through TestHelper.
     */
    private StubServer server;
    /**
     * Kept so tearDown can finish the lifecycle and tests can recreate the screen or deliver new
     * intents; it stays null when a test never calls start(), which tearDown checks.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Reassigned after recreate(), because controller.get() then returns a new instance.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        server = TestHelper.startServer("main");
        // Set before the activity is built, so every test opens the home page on sub-tab 1
        // whatever an earlier test left in this static field.
        HomeFragment.currentTabIndex = 1;
        // 弹窗是静态的, 前一个测试可能留着
        LayoutDialog.dismiss();
        ViewDialog.dismiss();
    }

    @After
    public void tearDown() {
        LayoutDialog.dismiss();
        ViewDialog.dismiss();
        // Guards tests that fail before start() ran.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // 首页子 tab 是静态的, 换回默认的 "发现"
        HomeFragment.currentTabIndex = 1;
    }

    private void start(Intent intent) {
        // setup() runs create, start, resume and the post-create steps. The idle() that follows
        // runs the work the activity posted to the main looper, so assertions see the settled
        // screen.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private void start() {
        start(new Intent(MyApp.getInstance(), MainActivity.class));
    }

    /**
     * The icon is checked by the resource id its drawable was created from, so the caller's
     * iconRes alone decides between the plain and "_sel" icon. The selected flag only picks the
     * label colour: color_169ada when selected, color_999999 otherwise.
     */
    private void assertTab(ImageView icon, int iconRes, TextView label, boolean selected) {
        assertEquals(iconRes, shadowOf(icon.getDrawable()).getCreatedFromResId());
        int color = ContextCompat.getColor(activity, selected ? R.color.color_169ada : R.color.color_999999);
        assertEquals(color, label.getCurrentTextColor());
    }

    /**
     * Reads the ViewPager inside the home fragment's view, so the home fragment must already have
     * created its view.
     */
    private int homeSubTab() {
        return ((ViewPager) activity.homeFragment.getView().findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        start();
        HomeFragment home = activity.homeFragment;
        assertTrue(home.isAdded() && !home.isHidden());
        assertTab(activity.ivHome, R.mipmap.icon_home_sel, activity.tvHome, true);
        assertTab(activity.ivCategory, R.mipmap.icon_category, activity.tvCategory, false);
        // Without logIn() the environment label is gone;
        // environmentSwitchIsSavedAndRestoredAtStart logs in before it clicks this label.
        assertEquals(View.GONE, activity.tvSetting.getVisibility());

        activity.llCategory.performClick();
        idle();
        // Tab indexes as the tests use them: 0 home, 1 category, 2 find, 3 mine.
        assertEquals(1, activity.selectedTab);
        assertTrue(activity.categoryFragment.isAdded() && !activity.categoryFragment.isHidden());
        assertTrue(home.isHidden());
        assertTab(activity.ivHome, R.mipmap.icon_home, activity.tvHome, false);
        assertTab(activity.ivCategory, R.mipmap.icon_category_sel, activity.tvCategory, true);

        activity.llFind.performClick();
        idle();
        assertTrue(activity.findFragment.isAdded() && !activity.findFragment.isHidden());
        assertTrue(activity.categoryFragment.isHidden());
        assertTab(activity.ivFind, R.mipmap.icon_find_sel, activity.tvFind, true);
        assertTab(activity.ivCategory, R.mipmap.icon_category, activity.tvCategory, false);

        // 回到首页: 还是原来那个 fragment, 每个 tab 只加一次
        activity.llHome.performClick();
        idle();
        assertSame(home, activity.homeFragment);
        assertFalse(home.isHidden());
        assertTrue(activity.findFragment.isHidden());
        // After home, category and find have each been visited, the manager holds exactly three
        // fragments. Switching back shows the existing fragment and hides the others instead of
        // adding a new one.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertTab(activity.ivHome, R.mipmap.icon_home_sel, activity.tvHome, true);
        assertTab(activity.ivFind, R.mipmap.icon_find, activity.tvFind, false);

        // "我的" 没登录先登录, 停在首页
        activity.llMine.performClick();
        assertTrue(LayoutDialog.isShowing());
        assertEquals(0, activity.selectedTab);

        // 返回键只把任务退到后台
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    /** 重建 (转屏或进程恢复) 后每个 tab 仍只有一个页面, 回到首页 */
    @Test
    public void aRecreatedScreenKeepsOnePagePerTab() {
        start();
        activity.llCategory.performClick();
        idle();
        controller.recreate();
        activity = controller.get();
        idle();
        // After recreation, only the two fragments that existed before, home and category, are in
        // the manager. Home is shown and category stays hidden, so the restored fragments are
        // reused rather than added again.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertFalse(activity.homeFragment.isHidden());
        assertTrue(activity.categoryFragment.isHidden());
    }

    @Test
    public void intentExtrasPickTheTab() {
        // 推送带着页面地址启动: 首页的地址回到 MainActivity 的子 tab
        start(new Intent(MyApp.getInstance(), MainActivity.class).putExtra(AppConfig.targetUrlKey, AppConfig.baseUrl + "/find"));
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(2, routed.getIntExtra("changeMain", -1));
        controller.newIntent(routed);
        idle();
        assertEquals(2, activity.selectedTab);

        // "/recommend" maps to changeHome 2, which selects the home tab (0) and moves its
        // ViewPager to sub-tab 2.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra(AppConfig.targetUrlKey, AppConfig.baseUrl + "/recommend"));
        routed = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, routed.getIntExtra("changeHome", -1));
        controller.newIntent(routed);
        idle();
        assertEquals(0, activity.selectedTab);
        assertEquals(2, homeSubTab());

        // changeMain and changeHome extras select their tab directly, without the round trip
        // through a started intent.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("changeMain", 1));
        idle();
        assertEquals(1, activity.selectedTab);
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("changeHome", 0));
        idle();
        assertEquals(0, activity.selectedTab);
        assertEquals(0, homeSubTab());
        // changeHome also writes the static HomeFragment.currentTabIndex, which is why tearDown
        // resets it to 1.
        assertEquals(0, HomeFragment.currentTabIndex);

        // Without a login, changeMain 3 (mine) only shows the login dialog. It is dismissed so
        // that the dialog checked after logout is a new one.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("changeMain", 3));
        assertTrue(LayoutDialog.isShowing());
        LayoutDialog.dismiss();

        // 退出登录: 回首页的 "发现", 请登录
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("changeMain", 2));
        // changeLogout moves from find (2) back to the home tab on sub-tab 1 and asks for a login
        // again.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("changeLogout", true));
        idle();
        assertEquals(0, activity.selectedTab);
        assertEquals(1, homeSubTab());
        assertTrue(LayoutDialog.isShowing());
    }

    @Test
    public void clipboardShortLinkIsResolvedAndOffered() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds text with an eight-character code after "/s/", set before start() so
        // the first resume reads it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "好物分享 https://s.example/s/Ab3dEf9h 复制打开"));
        start();
        // Waits for the first lookup request. Its form body carries only the code.
        RecordedRequest request = awaitRequest(server, "/app/v1.0/shortlink/get-url", 1);
        assertEquals("code=Ab3dEf9h", request.getBody().readUtf8());
        // The lookup answer arrives off the main thread, so waitFor polls, idling the looper,
        // until the ViewDialog is up. The description text comes from the server's data.
        waitFor(ViewDialog::isShowing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("老银錾花手镯", ((TextView) dialog.findViewById(R.id.tv_clipboard_desc)).getText().toString());
        // 用过就清掉, 回到前台不再问
        assertEquals("", CacheManager.getInstance().getLink());
        dialog.findViewById(R.id.ll_clipboar_close).performClick();
        assertFalse(dialog.isShowing());

        // 不是 8 位的码不去查
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://s.example/s/Ab3dEf9"));
        controller.pause().resume();
        Thread.sleep(100);
        idle();
        assertEquals(1, requests(server, "/app/v1.0/shortlink/get-url").size());
    }

    /** 切环境时拦下 EventBusModel(4): 它会按新地址重新拉配置, 而新地址是占位域名 */
    public static class EnvironmentEventStopper {
        /**
         * Counts the cancelled code-4 events; the test expects exactly one per environment switch.
         */
        final List<Integer> events = new ArrayList<>();

        @Subscribe(priority = 100)
        public void onEvent(EventBusModel model) {
            if (model.getEvent() == 4) {
                events.add(4);
                EventBus.getDefault().cancelEventDelivery(model);
            }
        }
    }

    @Test
    public void environmentSwitchIsSavedAndRestoredAtStart() {
        // Snapshot of the six AppConfig host fields, in the order restore() writes them back.
        String[] hosts = {AppConfig.hostPrefix, AppConfig.httpsHostRegex, AppConfig.hostName, AppConfig.baseUrl, AppConfig.apiUrl, AppConfig.cdnUrl};
        EnvironmentEventStopper stopper = new EnvironmentEventStopper();
        logIn();
        start();
        EventBus.getDefault().register(stopper);
        try {
            // 隐藏的按钮
            activity.tvSetting.performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recyclerView);
            // Position 1 of the environment list is the dev entry. Its label is checked before the
            // click.
            View dev = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("开发环境dev", ((TextView) dev.findViewById(R.id.tv_environment)).getText().toString());
            dev.performClick();

            // Picking an entry closes the dialog, rewrites every host field at once, and saves the
            // prefix "dev" under appAddressKey in the "wpt_file_common" preferences.
            assertFalse(dialog.isShowing());
            assertEquals("dev", AppConfig.hostPrefix);
            assertEquals("dev.appsite.example", AppConfig.hostName);
            assertEquals("https://dev.appsite.example", AppConfig.baseUrl);
            assertEquals("https://apidev.appsite.example", AppConfig.apiUrl);
            assertEquals("https://cdndev.appsite.example/", AppConfig.cdnUrl);
            assertEquals("dev", SPUtils.getInstance("wpt_file_common").getString(AppConfig.appAddressKey));
            assertEquals("示例应用dev", activity.tvSetting.getText().toString());
            // 旧环境的登录作废, 回首页重拉配置
            assertFalse(WPTUserInfo.getInstance().isLogin());
            // The switch posts event 4 exactly once. The stopper cancels it, so no config reload
            // runs against the new host.
            assertEquals(1, stopper.events.size());

            // 下次启动按保存的环境
            restore(hosts);
            MyApp.getInstance().onCreate();
            assertEquals("dev", AppConfig.hostPrefix);
            assertEquals("https?:\\/\\/dev.appsite.example", AppConfig.httpsHostRegex);
            assertEquals("dev.appsite.example", AppConfig.hostName);
            assertEquals("https://dev.appsite.example", AppConfig.baseUrl);
            assertEquals("https://apidev.appsite.example", AppConfig.apiUrl);
            assertEquals("https://cdndev.appsite.example/", AppConfig.cdnUrl);
        } finally {
            // SPUtils 的实例跨测试留着: 不删的话后面每次启动都会换到占位域名
            SPUtils.getInstance("wpt_file_common").remove(AppConfig.appAddressKey);
            EventBus.getDefault().unregister(stopper);
            restore(hosts);
        }
    }

    /**
     * Index order must match the hosts array built in the test: 0 prefix, 1 regex, 2 host name, 3
     * base URL, 4 API URL, 5 CDN URL.
     */
    private static void restore(String[] hosts) {
        AppConfig.hostPrefix = hosts[0];
        AppConfig.httpsHostRegex = hosts[1];
        AppConfig.hostName = hosts[2];
        AppConfig.baseUrl = hosts[3];
        AppConfig.apiUrl = hosts[4];
        AppConfig.cdnUrl = hosts[5];
    }

    /** 这几处都经 WebNavigator 打开 web 容器 */
    @Test
    public void mineAndClipboardOpenTheirPages() throws Exception {
        logIn();
        // With remind_is_seller "1", a logged-in tap on mine opens the seller page. With "0" it
        // opens the buyer page, unless sp_my_center is "seller", which leads back to the seller
        // page.
        SPUtils.getInstance("wpt_file_common").put("remind_is_seller", "1");
        start();
        activity.llMine.performClick();
        assertWebPage(UrlConfig.mySellerUrl);
        SPUtils.getInstance("wpt_file_common").put("remind_is_seller", "0");
        activity.llMine.performClick();
        assertWebPage(UrlConfig.myBuyerUrl);
        SPUtils.getInstance("wpt_file_common").put("sp_my_center", "seller");
        activity.llMine.performClick();
        assertWebPage(UrlConfig.mySellerUrl);

        ClipboardManager clipboard = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://s.example/s/Ab3dEf9h"));
        // The activity is already running, so the clipboard is only read on the next resume. The
        // pause and resume trigger the lookup; the open button then starts the web page for the
        // URI the server returned.
        controller.pause().resume();
        awaitRequest(server, "/app/v1.0/shortlink/get-url", 1);
        waitFor(ViewDialog::isShowing);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clipboard_open).performClick();
        assertWebPage(AppConfig.baseUrl + "/uri/s88");
    }

    /**
     * Each call takes the next recorded started activity, so calls must follow the order in which
     * pages were opened.
     */
    private void assertWebPage(String url) {
        TestHelper.assertWebPage(url, shadowOf(activity).getNextStartedActivity());
    }
}
