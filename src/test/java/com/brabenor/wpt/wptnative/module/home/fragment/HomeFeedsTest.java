/*
 * Runs MainActivity under Robolectric with a test server seeded from the home data and checks the
 * three feeds hosted by HomeFragment. It covers which endpoint each sub-tab calls and when, and
 * the parameters sent for first load, pull-down refresh and load-more. It also covers the
 * logged-out and empty-data fallbacks, the remind banner header with its seven-day suppression
 * kept in SharedPreferences, and the web pages that item clicks open. HomeFragment.currentTabIndex
 * is static, so start sets it before each activity build and tearDown restores 1 so that the next
 * test starts on the middle tab.
 */
package com.brabenor.wpt.wptnative.module.home.fragment;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.body;
import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.refresh;
import static com.brabenor.wpt.TestHelper.shownTexts;
import static com.brabenor.wpt.TestHelper.waitFor;
import static com.brabenor.wpt.TestHelper.waitForItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/**
 * 首页三个子 tab (关注 / 发现 / 推荐) 在 MainActivity 里跑, 数据由 stand-in server 给.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    /**
     * Answers the app's HTTP calls; useData swaps its data folder mid-test, and awaitRequest and
     * requests read what it recorded.
     */
    private StubServer server;
    /**
     * Set by start and destroyed in tearDown; a test that calls start twice must destroy the first
     * controller itself, because tearDown only reaches the last one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = TestHelper.startServer("home");
        // currentTabIndex survives between tests as a static, so it is reset both before and after
        // each test.
        HomeFragment.currentTabIndex = 1;
    }

    @After
    public void tearDown() {
        // LayoutDialog is used through static calls, so a dialog left open by one test is
        // dismissed here to keep isShowing from carrying over to the next test.
        LayoutDialog.dismiss();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // 子 tab 是静态的, 换回默认的 "发现"
        HomeFragment.currentTabIndex = 1;
    }

    /**
     * homeTab is 0 for follow, 1 for stroll and 2 for selected, and it is set before the build so
     * that HomeFragment selects it when its view is created; idle lets posted work run before the
     * test inspects views.
     */
    private void start(int homeTab) {
        HomeFragment.currentTabIndex = homeTab;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Delegates to TestHelper with this test's server; count is the ordinal of the expected call,
     * for example 2 for the first refresh after the initial load.
     */
    private RecordedRequest awaitRequest(String path, int count) throws Exception {
        return TestHelper.awaitRequest(server, path, count);
    }

    private List<RecordedRequest> requests(String path) {
        return TestHelper.requests(server, path);
    }

    /**
     * Looks up a sub-tab among HomeFragment's child fragments by type and throws an AssertionError
     * when no fragment of that type is attached.
     */
    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment fragment : activity.homeFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in HomeFragment");
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    /** 下拉刷新: 像 SwipeRefreshLayout 一样先转圈再调它的 listener. 只有列表在顶部时才拉得动. */
    private static SwipeRefreshLayout pullDown(Fragment fragment) throws Exception {
        // Scrolling to position 0 first puts the list at its top before the refresh fires;
        // setRefreshing(true) reproduces the spinner state so callers can assert that loading
        // clears it.
        list(fragment, R.id.recyclerView).scrollToPosition(0);
        idle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.mSwipeRefreshLayout);
        swipe.setRefreshing(true);
        refresh(swipe);
        return swipe;
    }

    /** 滑到列表底部, 露出加载更多行 */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the load-more row when the adapter shows one, so scrolling
        // there triggers the next-page request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    @Test
    public void homeHostsTheThreeFeedsAndSwitchesAmongThem() throws Exception {
        start(1);
        HomeFragment home = activity.homeFragment;
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.view_pager);
        assertEquals("关注", tabs.getTabAt(0).getText().toString());
        assertEquals("发现", tabs.getTabAt(1).getText().toString());
        assertEquals("推荐", tabs.getTabAt(2).getText().toString());
        // 打开时在 "发现", 只有它取数据
        assertEquals(1, pager.getCurrentItem());
        awaitRequest("/app/v1.0/discovery/get-data", 1);
        // The recommend endpoint stays uncalled, showing that the selected tab loads nothing until
        // it is switched to.
        assertTrue(requests("/app/v1.0/sale/recommend-together").isEmpty());

        // switchTab also updates HomeFragment.currentTabIndex and MainActivity.tabIndex, and both
        // are checked below.
        home.switchTab(2);
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, HomeFragment.currentTabIndex);
        assertEquals(2, MainActivity.tabIndex);
        awaitRequest("/app/v1.0/sale/recommend-together", 1);

        // 再回到 "发现" 不再重取
        home.switchTab(1);
        idle();
        assertEquals(1, MainActivity.tabIndex);
        assertEquals(1, requests("/app/v1.0/discovery/get-data").size());
        // An index past the three tabs is ignored, and the pager stays on 1.
        home.switchTab(5);
        assertEquals(1, pager.getCurrentItem());

        // 视图还没建时 switchTab 记下子 tab, 建视图时选中它
        new HomeFragment().switchTab(0);
        assertEquals(0, HomeFragment.currentTabIndex);
    }

    @Test
    public void followFeedAsksToLogInWhenLoggedOut() throws Exception {
        start(0);
        FollowFragment follow = child(FollowFragment.class);
        RecyclerView list = list(follow, R.id.recyclerView);
        // While logged out, the follow list shows a login row instead of calling user-subscribe-l,
        // and its button opens the login LayoutDialog.
        View login = list.findViewById(R.id.btn_login);
        assertNotNull("login prompt shown", login);
        assertTrue(shownTexts(list).contains("登录"));
        assertTrue(requests("/app/v1.0/sale/user-subscribe-l").isEmpty());
        login.performClick();
        assertTrue(LayoutDialog.isShowing());
    }

    @Test
    public void followFeedShowsFollowedSalesRefreshesAndLoadsMore() throws Exception {
        logIn();
        start(0);
        FollowFragment follow = child(FollowFragment.class);
        RecyclerView list = list(follow, R.id.recyclerView);
        RecordedRequest first = awaitRequest("/app/v1.0/sale/user-subscribe-l", 1);
        // The first load sends direct=r with no cursor; refresh then sends direct=l with page=s1,
        // and load-more sends direct=r with page=p2, each adding four rows for totals of 4, 8 and
        // 12.
        assertEquals("direct=r", body(first));
        waitForItems(list, 4);
        List<String> texts = shownTexts(list);
        assertTrue(texts.toString(), texts.contains("111") && texts.contains("114"));

        // 下拉: 要比最新一条更新的
        SwipeRefreshLayout swipe = pullDown(follow);
        String refresh = body(awaitRequest("/app/v1.0/sale/user-subscribe-l", 2));
        assertTrue(refresh, refresh.contains("direct=l") && refresh.contains("page=s1"));
        waitForItems(list, 8);
        // pullDown set refreshing to true, so false here shows that the fragment stops the spinner
        // after loading.
        assertFalse(swipe.isRefreshing());

        // 滑到底: 按上一页给的游标取下一页
        scrollToEnd(list);
        String more = body(awaitRequest("/app/v1.0/sale/user-subscribe-l", 3));
        assertTrue(more, more.contains("direct=r") && more.contains("page=p2"));
        waitForItems(list, 12);
    }

    @Test
    public void followFeedWithNothingFollowedRecommendsShopsToFollow() throws Exception {
        server.useData(new File("src/test/resources/home-empty"));
        logIn();
        start(0);
        FollowFragment follow = child(FollowFragment.class);
        // With the home-empty data the follow feed hides the swipe layout and shows rv_recommend,
        // filled from guide-attention-l; the first shop's button is read from adapter position 1.
        final RecyclerView shops = list(follow, R.id.rv_recommend);
        awaitRequest("/app/v1.0/user/guide-attention-l", 1);
        waitForItems(shops, 2);
        assertEquals(View.VISIBLE, shops.getVisibility());
        assertEquals(View.GONE, follow.getView().findViewById(R.id.mSwipeRefreshLayout).getVisibility());
        List<String> texts = shownTexts(shops);
        assertTrue(texts.toString(), texts.contains("你还没有关注店铺，为你推荐以下好店") && texts.contains("玉石斋") && texts.contains("古瓷轩"));

        // 第一家的 "关注" 按钮: 发出关注, 按钮变成 "已关注"
        TextView followButton = (TextView) shops.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_2follow);
        assertEquals("关注", followButton.getText().toString());
        followButton.performClick();
        String sent = body(awaitRequest("/app/v1.0/user/to-attention-l", 1));
        assertTrue(sent, sent.contains("userinfoUri=shopA") && sent.contains("act=attention"));
        // The button text changes only after the response arrives, so it is polled, and the view
        // holder is looked up afresh on each poll in case the row was rebound.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View button = shops.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_2follow);
                return "已关注".equals(((TextView) button).getText().toString());
            }
        });
    }

    @Test
    public void strollFeedLoggedOutLoadsMoreWithTheTouristUri() throws Exception {
        start(1);
        StrollFragment stroll = child(StrollFragment.class);
        RecyclerView list = list(stroll, R.id.recyclerView);
        awaitRequest("/app/v1.0/discovery/index", 1);
        String first = body(awaitRequest("/app/v1.0/discovery/get-data", 1));
        // While logged out, the stroll feed calls index and get-data without a uri, sending
        // direct=l, num=10 and a screen value of two numbers joined by an underscore; load-more
        // switches to direct=r, num=30 and the tourist uri tourist1 that the server returned.
        assertTrue(first, first.contains("direct=l") && first.contains("num=10") && first.matches(".*screen=\\d+_\\d+.*"));
        assertFalse(first, first.contains("uri="));
        waitForItems(list, 4);
        assertTrue(shownTexts(list).contains("221"));

        scrollToEnd(list);
        String more = body(awaitRequest("/app/v1.0/discovery/get-data", 2));
        assertTrue(more, more.contains("direct=r") && more.contains("num=30") && more.contains("uri=tourist1"));
        waitForItems(list, 8);
    }

    @Test
    public void strollFeedLoggedInShowsItsFeedOrTheHistoryWhenEmpty() throws Exception {
        logIn();
        start(1);
        RecyclerView list = list(child(StrollFragment.class), R.id.recyclerView);
        // While logged in, the -l variants of both endpoints are used, and the plain get-data and
        // history endpoints are never called.
        awaitRequest("/app/v1.0/discovery/index-l", 1);
        awaitRequest("/app/v1.0/discovery/get-data-l", 1);
        waitForItems(list, 4);
        assertTrue(shownTexts(list).contains("551"));
        assertTrue(requests("/app/v1.0/discovery/get-data").isEmpty());
        assertTrue(requests("/app/v1.0/discovery/get-history-data-l").isEmpty());
        // Destroyed by hand before the second start, because tearDown only destroys the last
        // controller.
        controller.pause().stop().destroy();

        // 个性化推荐为空: 改看浏览历史
        server.useData(new File("src/test/resources/home-empty"));
        start(1);
        list = list(child(StrollFragment.class), R.id.recyclerView);
        awaitRequest("/app/v1.0/discovery/get-data-l", 1);
        // An empty personalised feed makes the fragment fall back to get-history-data-l with an
        // empty page value.
        assertEquals("page=", body(awaitRequest("/app/v1.0/discovery/get-history-data-l", 1)));
        waitForItems(list, 2);
        List<String> texts = shownTexts(list);
        assertTrue(texts.toString(), texts.contains("441") && texts.contains("442"));
    }

    @Test
    public void selectedNewFeedListsRefreshesAndLoadsMore() throws Exception {
        start(2);
        SelectedNewFragment selected = child(SelectedNewFragment.class);
        RecyclerView list = list(selected, R.id.recyclerView);
        // The selected feed starts with an empty page value; load-more sends page p2 and time
        // 1700000000 as given by the server, and refresh starts over from an empty page and
        // replaces the rows, so the count drops from 8 back to 4.
        assertEquals("page=", body(awaitRequest("/app/v1.0/sale/recommend-together", 1)));
        waitForItems(list, 4);
        List<String> texts = shownTexts(list);
        assertTrue(texts.toString(), texts.contains("331") && texts.contains("334"));

        // 滑到底: 带上服务端给的 page 和 time
        scrollToEnd(list);
        String more = body(awaitRequest("/app/v1.0/sale/recommend-together", 2));
        assertTrue(more, more.contains("page=p2") && more.contains("time=1700000000"));
        waitForItems(list, 8);

        // 下拉: 从第一页重来, 换掉旧的
        SwipeRefreshLayout swipe = pullDown(selected);
        assertEquals("page=", body(awaitRequest("/app/v1.0/sale/recommend-together", 3)));
        waitForItems(list, 4);
        assertFalse(swipe.isRefreshing());
    }

    /** 提醒里的第一个顶部 banner 作 "发现" 的列表头: 点了打开链接并收起, 七天内不再显示, 过了七天再显示 */
    @Test
    public void remindBannerHeadsTheStrollFeedUntilTappedAndAgainAWeekLater() throws Exception {
        server.useData(new File("src/test/resources/home-banner"));
        start(1);
        RecyclerView list = list(child(StrollFragment.class), R.id.recyclerView);
        // waitFor polls until the banner header is added, since the header comes from the
        // main-remind response rather than from the feed itself.
        waitFor(() -> adapter(list).getHeaderLayoutCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_top_banner).performClick();
        assertSalePage(server.url() + "/banner/5");
        // Tapping opens the banner link and removes the header at once; the tap also sets
        // stroll_banner_click_time, which the third start below overrides.
        assertEquals(0, adapter(list).getHeaderLayoutCount());
        controller.pause().stop().destroy();

        // Takes a baseline count so that the wait targets the remind request made by this second
        // start.
        int asked = requests("/app/v1.0/remind/main-remind").size();
        start(1);
        awaitRequest("/app/v1.0/remind/main-remind", asked + 1);
        // Waits for every call to finish and idles so that any header insertion would already have
        // happened before 0 is asserted.
        waitFor(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals(0, adapter(list(child(StrollFragment.class), R.id.recyclerView)).getHeaderLayoutCount());
        controller.pause().stop().destroy();

        // Moving the stored click time eight days back, past the seven-day window, makes the next
        // start show the header again; the offset works out to 691,200,000 ms.
        SPUtils.getInstance("wpt_file_common").put("stroll_banner_click_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        start(1);
        RecyclerView again = list(child(StrollFragment.class), R.id.recyclerView);
        waitFor(() -> adapter(again).getHeaderLayoutCount() == 1);
    }

    /** 点拍品打开拍品页 (web 容器) */
    @Test
    public void itemClicksOpenTheSalePage() throws Exception {
        logIn();
        start(0);
        RecyclerView follow = list(child(FollowFragment.class), R.id.recyclerView);
        waitForItems(follow, 4);
        follow.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Each feed opens its sale page at UrlConfig.uriPrefix plus the item's uri: f1 for follow,
        // l1 with the query mt=tk1 for stroll, and r2 at adapter position 1 for selected.
        assertSalePage(UrlConfig.uriPrefix + "f1");

        activity.homeFragment.switchTab(1);
        RecyclerView stroll = list(child(StrollFragment.class), R.id.recyclerView);
        waitForItems(stroll, 4);
        stroll.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSalePage(UrlConfig.uriPrefix + "l1?mt=tk1");

        activity.homeFragment.switchTab(2);
        RecyclerView selected = list(child(SelectedNewFragment.class), R.id.recyclerView);
        waitForItems(selected, 4);
        selected.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertSalePage(UrlConfig.uriPrefix + "r2");
    }

    /**
     * Pops the next started intent, checks that it is the web page for url, and then checks that
     * no further activity was started, so a click that starts two screens fails.
     */
    private void assertSalePage(String url) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertWebPage(url, started);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
