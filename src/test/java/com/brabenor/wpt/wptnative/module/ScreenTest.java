package com.brabenor.wpt.wptnative.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/**
 * Screens of the shop, profile and follow jobs, run as the app runs them against the stand-in
 * server: each test names its data folder under src/test/resources.
 */
public abstract class ScreenTest {

    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    protected abstract String data();

    @Before
    public void setUpServer() {
        server = StubServer.start(new File("src/test/resources/" + data()));
        // 单例 (连同 SPUtils 缓存的 SharedPreferences) 跨测试留着上一个测试的数据
        SPUtils.getInstance("wpt_file_common").clear();
        WPTUserInfo.getInstance().clearInfo();
        WPTHttpManager.getInstance().clearHeaders();
        // ButterKnife 绑定的点击收下一次后要等主线程跑过才再收; 上一个测试没等到, 点击就一直关着
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDownScreens() {
        LayoutDialog.dismiss();
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected static void logIn() {
        UserInfoDataBean user = new UserInfoDataBean();
        user.setCookie("cookie1");
        user.setUri("user1");
        WPTUserInfo.getInstance().writeUserInfo(user);
    }

    /** Starts the activity that an intent the app built names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** A plain screen to start others from, as the app's screens do. */
    protected Activity host() {
        return start(Activity.class, new Intent(MyApp.getInstance(), Activity.class));
    }

    /** Clicks like a user: the bound click listeners take one click per frame. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** The next activity the app started, from any screen. */
    protected static Intent nextStarted() {
        return shadowOf(MyApp.getInstance()).getNextStartedActivity();
    }

    /** Asserts that the web container was asked to open this page. */
    protected static void assertWebPage(String path) {
        Intent intent = nextStarted();
        assertEquals("com.brabenor.wpt.wptnative.module.webview.WebviewActivity", intent.getComponent().getClassName());
        String url = intent.getStringExtra(AppConfig.targetUrlKey);
        assertTrue(url, url.startsWith(AppConfig.baseUrl + path));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        Instant deadline = Instant.now().plusSeconds(20);
        while (!done.call() && Instant.now().isBefore(deadline)) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertTrue("timed out", done.call());
    }

    /** Waits for the count-th request to this path and returns its query or form body. */
    protected String awaitRequest(final String path, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests(path).size() >= count;
            }
        });
        RecordedRequest request = requests(path).get(count - 1);
        String query = request.getRequestUrl().encodedQuery();
        return query != null ? query : request.getBody().clone().readUtf8();
    }

    protected List<RecordedRequest> requests(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** Scrolls a list to a row and waits for it to be laid out. */
    protected static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                // 数据没到时空布局占着第 0 行
                return holder != null && holder.getItemViewType() != BaseQuickAdapter.EMPTY_VIEW;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a dialog that holds this view to show. */
    protected static Dialog awaitDialog(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a text shows inside the view. */
    protected static void waitForText(final View view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts(view).contains(text);
            }
        });
    }

    /** 屏幕上看得见的文字 */
    protected static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
