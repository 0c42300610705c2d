/*
 * Exercises the category screens of MainActivity: the category tab, the first- and second-level
 * listings, the category search and its no-result page. They run against a server serving the
 * category data folder, switched to category-empty where a test needs empty answers. start builds
 * each activity and records its controller so tearDown can take it down. Requests are awaited by
 * their running count per path through awaitRequest, because answers arrive asynchronously. setUp
 * resets two statics, HomeFragment.currentTabIndex and UrlConfig.extraA, that persist between
 * tests. The helpers openTab, openListing, reload and search chain the common paths: open the tab,
 * open a listing, reload it and wait for new rows, or search and return the intent it started.
 */
package com.brabenor.wpt.wptnative.module.category;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.assertWebPage;
import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.refresh;
import static com.brabenor.wpt.TestHelper.waitFor;
import static com.brabenor.wpt.TestHelper.waitForItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.SecCategoryBean;
import com.brabenor.wpt.wptnative.module.find.activity.CheapActivity;
import com.brabenor.wpt.wptnative.module.home.fragment.HomeFragment;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.mine.activity.TracesActivity;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/**
 * 分类 tab、分类列表 (排序 / 标签 / 筛选 / 足迹)、分类搜索和无结果页, 数据由 stand-in server 给.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Recreated per test, so request counts in awaitRequest start from zero each time.
     */
    private StubServer server;
    /**
     * Every activity built through start, kept so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestHelper.startServer("category");
        // Statics outlive a single test. Setting them here makes every test start from the same
        // values. extraA is later checked to become r=category once a listing is opened from the
        // tab.
        HomeFragment.currentTabIndex = 1;
        UrlConfig.extraA = "";
    }

    @After
    public void tearDown() {
        // ButterKnife 的点击防抖靠 post 回来的任务复位, 不跑的话下一个测试的点击都被吞掉
        idle();
        // The login prompt is a static LayoutDialog. The footprint and hot-entry tests open it,
        // and it would otherwise still be showing in the next test.
        LayoutDialog.dismiss();
        // Takes each activity through its remaining lifecycle, so no screen of this test keeps
        // running into the next one.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume. The idle then runs what those steps posted, such as
        // first requests and layout, before the activity is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** 第 count 个发到 path 的请求的地址 */
    private HttpUrl awaitRequest(String path, int count) throws Exception {
        // count is the running total of requests to path, not the count since the last call. For
        // example, the first reload in the listing test asks for 2 because openListing already
        // caused request 1.
        return TestHelper.awaitRequest(server, path, count).getRequestUrl();
    }

    private List<RecordedRequest> requests(String path) {
        return TestHelper.requests(server, path);
    }

    /** 列表第 position 行 (算上头部) 的视图 */
    private static View row(RecyclerView list, int position) {
        // Does not scroll. The row must already be laid out, or the holder is null and this
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(Activity activity, Class<?> type) {
        // Consumes the recorded start, so each click that starts something needs its own call
        // here, in the same order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int drawableRes(ImageView view) {
        // The resource the current drawable was made from, so an icon swap can be checked by
        // resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * 点一下让列表从第一页重取, 返回第 count 个请求的地址; 等它的答复换掉了列表里的拍品 (条数不变),
     * 不然接着的翻页还带着重取前的 page
     */
    private HttpUrl reload(CategorySecDetailActivity listing, View view, int count) throws Exception {
        // shown is the first item before the click. The wait ends only when the list holds six
        // items again and its first item is a different object, that is, once the reply has
        // replaced the data.
        final BaseQuickAdapter goods = adapter(listing.recyclerView);
        final Object shown = goods.getData().get(0);
        view.performClick();
        HttpUrl url = awaitRequest("/app/v1.0/category/get-sale-list", count);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getData().size() == 6 && goods.getData().get(0) != shown;
            }
        });
        return url;
    }

    /** 首页点 "分类" tab, 等分类列表到 */
    private MainActivity openTab() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(MyApp.getInstance(), MainActivity.class));
        main.findViewById(R.id.ll_category).performClick();
        idle();
        // Opening the tab sends the first get-list request; the left column then fills with the
        // four groups.
        awaitRequest("/app/v1.0/category/get-list", 1);
        waitForItems(main.categoryFragment.rvLeftCategory, 4);
        return main;
    }

    /** 分类 tab 右边推荐的第一项 (和田玉, 有筛选项) 打开的二级分类列表 */
    private CategorySecDetailActivity openListing() throws Exception {
        MainActivity main = openTab();
        // Row 0 is the header of the recommended group, so row 1 is its first entry.
        row(main.categoryFragment.rvRightCategory, 1).performClick();
        CategorySecDetailActivity listing = start(CategorySecDetailActivity.class, started(main, CategorySecDetailActivity.class));
        // The first page of the sale list holds six items, the size that reload later waits for.
        waitForItems(listing.recyclerView, 6);
        return listing;
    }

    @Test
    public void categoryTabScrollsToAGroupAndOpensItsEntries() throws Exception {
        MainActivity main = openTab();
        CategoryFragment tab = main.categoryFragment;
        // 右边: 推荐 (头 + 3), 玉器 (头 + 6), 书画 (头 + 3), 瓷器 (头 + 9)
        assertEquals(25, adapter(tab.rvRightCategory).getData().size());
        // Before any click, the first group on the left is the selected one.
        assertTrue(((SecCategoryBean) adapter(tab.rvLeftCategory).getData().get(0)).isSel());

        // 左边点 "书画": 右边滚到它的头 (第 11 行), 左边选中它
        row(tab.rvLeftCategory, 2).performClick();
        idle();
        // The recommended group takes rows 0-3 and 玉器 takes rows 4-10. 书画's header is therefore
        // row 11, and its entries start at row 12.
        assertEquals(11, ((GridLayoutManager) tab.rvRightCategory.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(((SecCategoryBean) adapter(tab.rvLeftCategory).getData().get(2)).isSel());
        assertFalse(((SecCategoryBean) adapter(tab.rvLeftCategory).getData().get(0)).isSel());

        // 带 url 的项走 web 容器, 不带的打开二级分类列表
        row(tab.rvRightCategory, 12).performClick();
        // Row 12, the first 书画 entry, carries a url, so it opens the web page instead of a
        // listing.
        assertWebPage(AppConfig.baseUrl + "/webApp/oil", shadowOf(main).getNextStartedActivity());
        row(tab.rvRightCategory, 13).performClick();
        Intent listing = started(main, CategorySecDetailActivity.class);
        // Row 13 carries no url. Its ids, title and a false hasSearchRule go to the second-level
        // listing.
        assertEquals(2, listing.getIntExtra("cateId", -1));
        assertEquals(22, listing.getIntExtra("secCateId", -1));
        assertEquals("国画", listing.getStringExtra("titleName"));
        assertFalse(listing.getBooleanExtra("hasSearchRule", true));
        assertEquals("r=category", UrlConfig.extraA);
        // 头部的 "更多" 打开一级分类列表
        row(tab.rvRightCategory, 11).findViewById(R.id.ll_top_more).performClick();
        // The header's more link passes only the group's id, 2.
        assertEquals(2, started(main, CategoryDetailActivity.class).getIntExtra("cateId", -1));

        // The search bar starts the search page, and the idle settles the click before the next
        // one.
        tab.llCategorySearch.performClick();
        started(main, CategorySearchActivity.class);
        idle();
        // The share button shows a panel as the latest dialog, which is closed again so it doesn't
        // linger.
        tab.getView().findViewById(R.id.iv_more_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.dismiss();
    }

    @Test
    public void emptyAndOfflineTabRetry() throws Exception {
        // Set before the activity starts, so the very first get-list answer is the empty one.
        server.useData(new File("src/test/resources/category-empty"));
        MainActivity main = start(MainActivity.class, new Intent(MyApp.getInstance(), MainActivity.class));
        main.findViewById(R.id.ll_category).performClick();
        final CategoryFragment tab = main.categoryFragment;
        awaitRequest("/app/v1.0/category/get-list", 1);
        // The empty view shows only after the empty answer is handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab.empCommon.getVisibility() == View.VISIBLE;
            }
        });
        // The answer was empty, but the network was up, so the no-network view stays hidden.
        assertEquals(View.GONE, tab.empNetwork.getVisibility());

        // 空页面下拉重取
        server.useData(new File("src/test/resources/category"));
        // A pull to refresh repeats the request, which is now served from the full folder.
        refresh(tab.mSwipeRefreshLayout);
        waitForItems(tab.rvLeftCategory, 4);
        assertEquals(View.GONE, tab.empCommon.getVisibility());

        // 断网时打开: 无网页面, 联网后点刷新重取
        ConnectivityManager connectivity = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the tab shows its no-network view instead of asking.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The count before the offline start. An unchanged count afterwards proves that nothing
        // was sent.
        int sent = requests("/app/v1.0/category/get-list").size();
        MainActivity offline = start(MainActivity.class, new Intent(MyApp.getInstance(), MainActivity.class));
        offline.findViewById(R.id.ll_category).performClick();
        idle();
        CategoryFragment offlineTab = offline.categoryFragment;
        assertEquals(View.VISIBLE, offlineTab.empNetwork.getVisibility());
        assertEquals(sent, requests("/app/v1.0/category/get-list").size());
        // Restored before the refresh button is clicked, so the retry can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        offlineTab.btnRefresh.performClick();
        waitForItems(offlineTab.rvLeftCategory, 4);
        assertEquals(View.GONE, offlineTab.empNetwork.getVisibility());
    }

    @Test
    public void listingSortsFiltersByTagLoadsMoreAndOpensTheSale() throws Exception {
        CategorySecDetailActivity listing = openListing();
        // Request 1 is the first page loaded by openListing: default sort 0, page 1 and the ids of
        // 和田玉.
        HttpUrl first = awaitRequest("/app/v1.0/category/get-sale-list", 1);
        assertEquals("0", first.queryParameter("sort"));
        assertEquals("1", first.queryParameter("page"));
        assertEquals("1", first.queryParameter("cateId"));
        assertEquals("11", first.queryParameter("secCateId"));
        assertNull(first.queryParameter("tagId"));
        assertEquals("和田玉", listing.tvTitle.getText().toString());
        // Opened from an entry with filter rules, the listing shows its filter icon.
        assertEquals(View.VISIBLE, listing.ivCategoryScreen.getVisibility());
        listing.findViewById(R.id.iv_top_more).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.dismiss();

        // 标签条: 第一组标签加 "全部"; 点一个带上 tagId, 再点一次取消
        RecyclerView tags = (RecyclerView) listing.findViewById(R.id.rv_tags);
        // The tag bar holds two tags of the first group plus 全部, which comes last at position 2.
        assertEquals(3, adapter(tags).getData().size());
        assertEquals("全部", ((TextView) row(tags, 2).findViewById(R.id.tv_tagName)).getText().toString());
        // Request 2: clicking the first tag reloads with its tagId.
        HttpUrl tagged = reload(listing, row(tags, 0), 2);
        assertEquals("101", tagged.queryParameter("tagId"));
        // 重取从第一页起, 不带上一页给的 uri
        assertEquals("", tagged.queryParameter("uri"));
        // Request 3: clicking the same tag again clears it, so tagId is absent.
        assertNull(reload(listing, row(tags, 0), 3).queryParameter("tagId"));

        // 排序: 最新 / 即将截拍
        assertEquals("1", reload(listing, listing.findViewById(R.id.rb_category_new), 4).queryParameter("sort"));
        assertEquals("2", reload(listing, listing.findViewById(R.id.rb_category_last), 5).queryParameter("sort"));

        // 滑到底: 按上一页给的 page 和 uri 取下一页
        listing.recyclerView.scrollToPosition(adapter(listing.recyclerView).getItemCount() - 1);
        idle();
        HttpUrl more = awaitRequest("/app/v1.0/category/get-sale-list", 6);
        assertEquals("2", more.queryParameter("page"));
        assertEquals("c2", more.queryParameter("uri"));
        assertEquals("2", more.queryParameter("sort"));
        // Two pages of six now fill the list.
        waitForItems(listing.recyclerView, 12);

        // 点拍品打开拍品页; 搜索框带上标题
        listing.recyclerView.scrollToPosition(0);
        idle();
        // Position 0 is the header, so row 1 is the first sale.
        row(listing.recyclerView, 1).performClick();
        assertWebPage(UrlConfig.uriPrefix + "s1?r=category_2", shadowOf(listing).getNextStartedActivity());
        listing.findViewById(R.id.ll_search).performClick();
        // The search page opens with the listing's title as its text.
        assertEquals("和田玉", started(listing, CategorySearchActivity.class).getStringExtra("searchTxt"));
    }

    @Test
    public void filterDialogReloadsWithTheChosenConditions() throws Exception {
        CategorySecDetailActivity listing = openListing();
        listing.ivCategoryScreen.performClick();
        // Opening the filter first fetches the rules for this listing's ids.
        HttpUrl rules = awaitRequest("/app/v1.0/category/get-search-rule", 1);
        assertEquals("1", rules.queryParameter("cateId"));
        assertEquals("11", rules.queryParameter("secCateId"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final RecyclerView groups = (RecyclerView) dialog.findViewById(R.id.rv_filter);
        // The rules arrive asynchronously. The wait ends once the group list has an adapter and
        // its first row is laid out.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getAdapter() != null && groups.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View group = row(groups, 0);
        // Each group row holds its own inner list of values under the same id.
        RecyclerView values = (RecyclerView) group.findViewById(R.id.rv_filter);
        // 收起时只有前三个, 展开后四个都在
        assertEquals(3, values.getAdapter().getItemCount());
        group.findViewById(R.id.ll_expanded).performClick();
        assertEquals(4, values.getAdapter().getItemCount());

        // 选一个值: 按它重取, 筛选图标变蓝
        idle();
        row(values, 1).performClick();
        // Request 2 reloads with the chosen value. The group shows it as selected, and the filter
        // icon turns blue.
        assertEquals("青玉", awaitRequest("/app/v1.0/category/get-sale-list", 2).queryParameter("conditions"));
        assertEquals("青玉", ((TextView) group.findViewById(R.id.tv_selected)).getText().toString());
        assertEquals(R.mipmap.category_screen_icon_blue, drawableRes(listing.ivCategoryScreen));
        idle();
        row(values, 3).performClick();
        // A second value is added to the first. Request 3 sends both, joined by a comma in the
        // order they were picked.
        assertEquals("青玉,黄玉", awaitRequest("/app/v1.0/category/get-sale-list", 3).queryParameter("conditions"));

        // 重置: 不带条件重取, 图标恢复
        dialog.findViewById(R.id.tv_reset).performClick();
        // Request 4: a reset reloads without conditions and restores the plain icon.
        assertNull(awaitRequest("/app/v1.0/category/get-sale-list", 4).queryParameter("conditions"));
        assertEquals(R.mipmap.category_screen_icon, drawableRes(listing.ivCategoryScreen));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetWorksWhenTheFilterRulesFailedToLoad() throws Exception {
        server.useData(new File("src/test/resources/category-empty"));
        // Started directly with filter rules on. Against the empty data the rule request gets no
        // rules back.
        CategorySecDetailActivity listing = start(CategorySecDetailActivity.class, new Intent(MyApp.getInstance(), CategorySecDetailActivity.class)
                .putExtra("cateId", 1).putExtra("secCateId", 11).putExtra("hasSearchRule", true));
        listing.ivCategoryScreen.performClick();
        awaitRequest("/app/v1.0/category/get-search-rule", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset).performClick();
        // The reset still reloads the list: request 2, after the listing's own first load.
        assertNull(awaitRequest("/app/v1.0/category/get-sale-list", 2).queryParameter("conditions"));
    }

    @Test
    public void footprintsAskForLoginThenListTheViewedSales() throws Exception {
        CategorySecDetailActivity listing = openListing();
        // While logged out, the footprint button shows the login prompt and sends no traces
        // request.
        listing.ivCategoryFootprint.performClick();
        idle();
        assertTrue(LayoutDialog.isShowing());
        assertTrue(requests("/app/v1.0/my/traces-list-l").isEmpty());
        LayoutDialog.dismiss();

        logIn();
        listing.ivCategoryFootprint.performClick();
        // Once logged in, the first page of traces is requested with from=category.
        HttpUrl traces = awaitRequest("/app/v1.0/my/traces-list-l", 1);
        assertEquals("1", traces.queryParameter("page"));
        assertEquals("category", traces.queryParameter("from"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_footprint);
        // 一页填不满弹窗时接着按返回的 page 取下一页
        assertEquals("2", awaitRequest("/app/v1.0/my/traces-list-l", 2).queryParameter("page"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both pages to land, at least four rows in all.
                return adapter(list).getData().size() >= 4;
            }
        });
        assertEquals("看过的青花碗", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        row(list, 1).performClick();
        // A viewed sale opens its page with the category_trace mark.
        assertWebPage(UrlConfig.uriPrefix + "t2?r=category_trace", shadowOf(listing).getNextStartedActivity());
    }

    @Test
    public void categoryDetailLinkOpensTheFirstLevelListingWithItsSubCategories() throws Exception {
        // A target url with one id routes through MainActivity to the first-level listing.
        MainActivity main = start(MainActivity.class, new Intent(MyApp.getInstance(), MainActivity.class)
                .putExtra(AppConfig.targetUrlKey, AppConfig.baseUrl + "/category/detail/1"));
        Intent routed = started(main, CategoryDetailActivity.class);
        assertEquals(1, routed.getIntExtra("cateId", -1));
        // Sent to the same activity, a url with two ids routes to the second-level listing
        // instead, here with secCateId 12.
        controllers.get(0).newIntent(new Intent(main, MainActivity.class).putExtra(AppConfig.targetUrlKey, AppConfig.baseUrl + "/category/detail/1/12"));
        Intent sec = started(main, CategorySecDetailActivity.class);
        assertEquals(12, sec.getIntExtra("secCateId", -1));

        CategoryDetailActivity listing = start(CategoryDetailActivity.class, routed);
        // 链接不带名字: 标题空着
        assertEquals("", listing.tvTitle.getText().toString());
        HttpUrl header = awaitRequest("/app/v1.0/category/get-sec-list", 1);
        // The header asks for eight subcategories of group 1.
        assertEquals("8", header.queryParameter("num"));
        assertEquals("1", header.queryParameter("cateId"));
        // A first-level listing asks for sales without secCateId and hides the filter icon.
        assertNull(awaitRequest("/app/v1.0/category/get-sale-list", 1).queryParameter("secCateId"));
        assertEquals(View.GONE, listing.ivCategoryScreen.getVisibility());
        RecyclerView subs = (RecyclerView) listing.findViewById(R.id.rv_header_category);
        waitForItems(subs, 8);
        // Row 1 of the header list is the first subcategory, 翡翠.
        assertEquals("翡翠", ((TextView) row(subs, 1).findViewById(R.id.tv_category_header_name)).getText().toString());

        row(subs, 1).performClick();
        Intent picked = started(listing, CategorySecDetailActivity.class);
        assertEquals(1, picked.getIntExtra("cateId", -1));
        assertEquals(12, picked.getIntExtra("secCateId", -1));
        assertEquals("翡翠", picked.getStringExtra("titleName"));
        // 满 8 个时最后一格是 "更多", 回分类首页
        assertEquals(R.mipmap.top_more_new_icon, drawableRes((ImageView) row(subs, 7).findViewById(R.id.iv_category_header_image)));
        // The last cell is 更多, and clicking it starts MainActivity.
        row(subs, 7).performClick();
        started(listing, MainActivity.class);
    }

    @Test
    public void aListingStartedWithoutACategoryLoadsTheOneItIsSentLater() throws Exception {
        // Built with no cateId, so the first start has nothing to load.
        ActivityController<CategoryDetailActivity> controller = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent(MyApp.getInstance(), CategoryDetailActivity.class)).setup();
        controllers.add(controller);
        // The id arrives through onNewIntent, and the listing then loads six sales for it.
        controller.newIntent(new Intent(MyApp.getInstance(), CategoryDetailActivity.class).putExtra("cateId", 1));
        waitForItems(controller.get().recyclerView, 6);
    }

    @Test
    public void emptySaleListShowsTheEmptyView() throws Exception {
        server.useData(new File("src/test/resources/category-empty"));
        // Against the empty data, the sale list answers with no items.
        CategoryDetailActivity listing = start(CategoryDetailActivity.class,
                new Intent(MyApp.getInstance(), CategoryDetailActivity.class).putExtra("cateId", 1).putExtra("titleName", "玉器"));
        awaitRequest("/app/v1.0/category/get-sale-list", 1);
        idle();
        // The empty message is placed inside the list itself, so it is looked up through
        // recyclerView.
        TextView message = (TextView) listing.recyclerView.findViewById(R.id.tv_emp);
        assertNotNull(message);
        assertEquals("暂无拍品", message.getText().toString());
    }

    /** 搜索页输入 keyword 搜索, 返回它打开的结果页 */
    private Intent search(String keyword) throws Exception {
        // Each call opens a new search page prefilled with 和田玉, recorded like every other screen.
        CategorySearchActivity page = start(CategorySearchActivity.class,
                new Intent(MyApp.getInstance(), CategorySearchActivity.class).putExtra("searchTxt", "和田玉"));
        EditText field = (EditText) page.findViewById(R.id.et_search);
        assertEquals("和田玉", field.getText().toString());
        field.setText(keyword);
        // Each search must send exactly one get-list request before a result page is started.
        int sent = requests("/app/v1.0/category/get-list").size();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Activity searching = page;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, so getNextStartedActivity below can still take
                // it.
                return shadowOf(searching).peekNextStartedActivity() != null;
            }
        });
        assertEquals(sent + 1, requests("/app/v1.0/category/get-list").size());
        Intent result = shadowOf(page).getNextStartedActivity();
        // The search page finishes itself. The result carries categorySearchKey, which the result
        // pages later use to send back to the home screen.
        assertTrue(page.isFinishing());
        assertTrue(result.getBooleanExtra(AppConfig.categorySearchKey, false));
        return result;
    }

    @Test
    public void searchOpensTheMatchingCategoryOrTheNoResultPage() throws Exception {
        // The partial keyword 和田 leads to the second-level 和田玉, id 11, with filter rules on.
        Intent sec = search("和田");
        assertEquals(CategorySecDetailActivity.class.getName(), sec.getComponent().getClassName());
        assertEquals(11, sec.getIntExtra("secCateId", -1));
        assertEquals("和田玉", sec.getStringExtra("titleName"));
        assertTrue(sec.getBooleanExtra("hasSearchRule", false));

        // 玉器 names a first-level group, so its listing opens with cateId 1.
        Intent group = search("玉器");
        assertEquals(CategoryDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(1, group.getIntExtra("cateId", -1));

        // 油画 leads to the same web page as the 书画 entry with a url.
        Intent web = search("油画");
        assertWebPage(AppConfig.baseUrl + "/webApp/oil", web);

        // A keyword with no match opens the no-result page.
        assertEquals(CategorySearchEmpActivity.class.getName(), search("青铜").getComponent().getClassName());

        // 空的不搜
        CategorySearchActivity page = start(CategorySearchActivity.class, new Intent(MyApp.getInstance(), CategorySearchActivity.class));
        int sent = requests("/app/v1.0/category/get-list").size();
        page.findViewById(R.id.tv_search_btn).performClick();
        // The pause and idle give a request time to appear; the count must stay the same and the
        // page must stay open.
        Thread.sleep(100);
        idle();
        assertEquals(sent, requests("/app/v1.0/category/get-list").size());
        assertFalse(page.isFinishing());

        // 从搜索进的列表, 返回回到首页
        CategorySecDetailActivity listing = start(CategorySecDetailActivity.class, sec);
        // A listing opened by a search goes back to MainActivity instead of just closing.
        listing.onBackPressed();
        started(listing, MainActivity.class);
    }

    @Test
    public void noResultPageOffersHotEntriesGuessesAndFootprints() throws Exception {
        CategorySearchEmpActivity page = start(CategorySearchEmpActivity.class, search("青铜"));
        awaitRequest("/app/v1.0/discovery/get-guess-data", 1);
        // The guess request is a POST that carries num=6 in its path.
        assertEquals("/app/v1.0/discovery/get-guess-data?num=6", requests("/app/v1.0/discovery/get-guess-data").get(0).getPath());
        assertEquals("POST", requests("/app/v1.0/discovery/get-guess-data").get(0).getMethod());
        waitForItems(page.recyclerView, 2);
        assertEquals(View.GONE, page.ivTopMore.getVisibility());
        assertEquals("猜你喜欢的玉佩", ((TextView) row(page.recyclerView, 1).findViewById(R.id.tv_goods_title)).getText().toString());
        row(page.recyclerView, 2).performClick();
        assertWebPage(UrlConfig.uriPrefix + "g2", shadowOf(page).getNextStartedActivity());

        // 热门: 逛逛回首页发现; 挑便宜先登录
        RecyclerView hot = (RecyclerView) page.findViewById(R.id.rv_hot);
        // Four hot entries. The first goes to the home screen with changeHome 1, and the fourth
        // needs a login.
        assertEquals(4, adapter(hot).getData().size());
        row(hot, 0).performClick();
        assertEquals(1, started(page, MainActivity.class).getIntExtra("changeHome", -1));
        row(hot, 3).performClick();
        assertTrue(LayoutDialog.isShowing());
        // With the login prompt showing, nothing is started.
        assertNull(shadowOf(page).getNextStartedActivity());
        LayoutDialog.dismiss();
        logIn();
        row(hot, 3).performClick();
        started(page, CheapActivity.class);

        // 底部: 我的足迹, 更多
        page.recyclerView.scrollToPosition(adapter(page.recyclerView).getItemCount() - 1);
        idle();
        page.findViewById(R.id.tv_footprint).performClick();
        started(page, TracesActivity.class);
        page.findViewById(R.id.tv_more).performClick();
        assertEquals(1, started(page, MainActivity.class).getIntExtra("changeHome", -1));

        // 从搜索来的, 返回回到首页
        page.findViewById(R.id.iv_top_back).performClick();
        started(page, MainActivity.class);
        assertTrue(page.isFinishing());
    }
}
