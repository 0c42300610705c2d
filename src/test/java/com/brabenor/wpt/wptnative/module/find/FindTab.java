/*
 * Base for the find-tab screen tests. Each test gets a fresh server fed from the "find" resources
 * and opens MainActivity switched to the find tab. Pages are then launched from the intents that
 * the tab's entries start. Screens started through launch are recorded in order and destroyed
 * newest first after the test, followed by the main activity. The remaining helpers wrap
 * TestHelper to wait for rows, perform clicks and read recorded requests.
 */
package com.brabenor.wpt.wptnative.module.find;

import static com.brabenor.wpt.TestHelper.idle;
import static com.brabenor.wpt.TestHelper.nextStarted;
import static com.brabenor.wpt.TestHelper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.R;
import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.module.find.fragment.FindFragment;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/**
 * 发现 tab 的测试底座: MainActivity 切到 "发现", 入口点开的页面按它发出的 intent 启动,
 * 数据由 stand-in server 从 src/test/resources/find 给.
 */
public abstract class FindTab {

    /**
     * Created anew in setUp; requests and awaitRequest read from it.
     */
    protected StubServer server;
    protected ActivityController<MainActivity> main;
    protected FindFragment find;
    /**
     * Every screen launched during the test, in launch order, so tearDown can take them down in
     * reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestHelper.startServer("find");
        // Resets the shared extra query string, since tests assert the value a click leaves there
        // (r=cheap, r=featured) and a static value would otherwise carry over from an earlier
        // test.
        UrlConfig.extraA = "";
    }

    @After
    public void tearDown() {
        // Dismisses any dialog still open before its activities are destroyed.
        LayoutDialog.dismiss();
        // Reverse order, so later screens go down before the ones that opened them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** 打开 MainActivity 切到 "发现", 等服务端入口到了 */
    protected void openFindTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_find).performClick();
        idle();
        // Read after idle, so the tab switch has run and the fragment exists.
        find = main.get().findFragment;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab counts as ready once the bottom list holds the two entries in the find
                // data.
                return list(R.id.rv_bottom).getAdapter().getItemCount() == 2;
            }
        });
    }

    /** 从发现 tab 点一个入口, 按它发出的 intent 启动页面 */
    protected <T extends Activity> T openFromFind(int listId, int position, Class<T> type) throws Exception {
        openFindTab();
        // Opens the tab, clicks the row, and launches whatever intent that click started; click
        // yields null when nothing started.
        return launch(type, click(row(list(listId), position)));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return TestHelper.startScreen(screens, type, intent);
    }

    protected RecyclerView list(int id) {
        return (RecyclerView) find.getView().findViewById(id);
    }

    protected static View row(RecyclerView list, int position) throws Exception {
        return TestHelper.awaitRow(list, position);
    }

    /** 等第一行出来后滑到最后一行 (加载更多行) */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        // Waits for row 0 first, so the adapter has data and count minus one is a real position
        // instead of -1 on a list that has not loaded yet.
        row(list, 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** 点一下, 返回因此启动的页面的 intent (没有则 null) */
    protected static Intent click(View view) {
        view.performClick();
        // Idling lets the click handler post its start before the started intent is read.
        idle();
        return nextStarted();
    }

    /** 第 count 个发到 path 的请求 */
    protected RecordedRequest awaitRequest(String path, int count) throws Exception {
        return TestHelper.awaitRequest(server, path, count);
    }

    protected List<RecordedRequest> requests(String path) {
        return TestHelper.requests(server, path);
    }
}
