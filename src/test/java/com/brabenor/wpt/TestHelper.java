/*
 * Shared static steps for the Robolectric screen tests, built around a StubServer and the paused
 * main looper. startServer must run first in each test: it starts the server over a folder of
 * response data and clears the singletons that keep the previous test's state. logIn therefore
 * only holds when called after it. waitFor polls a condition while stepping the main looper, and
 * awaitRequest, waitForItems and awaitRow are built on it. The remaining helpers read recorded
 * requests, visible texts, toasts, started intents and posted events.
 */
package com.brabenor.wpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/**
 * 测试共用的步骤: stand-in server 和单例的数据, 登录的用户, 等主线程, 发到 server 的请求,
 * 看得见的文字和提示, 打开的网页, 收到的事件.
 */
public class TestHelper {

    /** 数据在 src/test/resources 下的 data 文件夹 */
    public static StubServer startServer(String data) {
        // The folder is resolved from the working directory, so data "shopinfo" reads
        // src/test/resources/shopinfo.
        StubServer server = StubServer.start(new File("src/test/resources/" + data));
        // 单例 (连同 SPUtils 缓存的 SharedPreferences) 跨测试留着上一个测试的数据
        SPUtils.getInstance("wpt_file_common").clear();
        WPTUserInfo.getInstance().clearInfo();
        WPTHttpManager.getInstance().clearHeaders();
        // ButterKnife 绑定的点击收下一次后要等主线程跑过才再收; 上一个测试没等到, 点击就一直关着
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return server;
    }

    public static void logIn() {
        // Writes a fixed cookie and uri into WPTUserInfo; since startServer clears that info, this
        // must follow startServer.
        UserInfoDataBean user = new UserInfoDataBean();
        user.setCookie("cookie1");
        user.setUri("user1");
        WPTUserInfo.getInstance().writeUserInfo(user);
    }

    public static void idle() {
        // Advances the paused main looper's clock by 20 ms, running every task that falls due in
        // that window, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** 等后台线程 (网络, 上传) 把结果交回主线程 */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 20 s, alternating a main-looper step with a 10 ms sleep so background
        // threads get time to post their results.
        Instant deadline = Instant.now().plusSeconds(20);
        while (!done.call() && Instant.now().isBefore(deadline)) {
            idle();
            Thread.sleep(10);
        }
        // One more step and check after the loop; if the condition is still false the test fails
        // with "timed out". The condition may be called many times.
        idle();
        assertTrue("timed out", done.call());
    }

    /** The live threads of this name; earlier tests' threads share the JVM. */
    public static Set<Thread> threads(String name) {
        Set<Thread> threads = new HashSet<>();
        // getAllStackTraces gives the threads alive at this moment; only exact name matches are
        // kept.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Asserts that each live thread of this name, other than those in before, ends within 5 s. */
    public static void assertThreadsEnd(String name, Set<Thread> before) throws InterruptedException {
        // Threads already in before are removed, so only those started since are waited on, each
        // with its own 5 s join.
        Set<Thread> started = threads(name);
        started.removeAll(before);
        for (Thread thread : started) {
            thread.join(5000);
            assertFalse(name + " still runs", thread.isAlive());
        }
    }

    public static List<RecordedRequest> requests(StubServer server, String path) {
        List<RecordedRequest> list = new ArrayList<>();
        // Matches on the encoded path alone, so "/app/v1.0/user/shop?userinfoUri=shop1" counts for
        // "/app/v1.0/user/shop".
        for (RecordedRequest request : server.requests()) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** 第 count 个发到 path 的请求 */
    public static RecordedRequest awaitRequest(final StubServer server, final String path, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses at least count, so extra requests cannot stall the wait; count is 1-based,
                // so count 1 returns the first request.
                return requests(server, path).size() >= count;
            }
        });
        return requests(server, path).get(count - 1);
    }

    public static String query(RecordedRequest request, String name) {
        return request.getRequestUrl().queryParameter(name);
    }

    public static String body(RecordedRequest request) {
        // The body buffer is cloned so that reading it leaves the recorded request intact for
        // later reads.
        return request.getBody().clone().readUtf8();
    }

    public static BaseQuickAdapter adapter(RecyclerView list) {
        return (BaseQuickAdapter) list.getAdapter();
    }

    public static void waitForItems(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact size, so a list that grows past count never satisfies it and
                // times out.
                return adapter(list).getData().size() == count;
            }
        });
    }

    /** 等第 position 行摆出来 */
    public static View awaitRow(final RecyclerView list, final int position) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The holder is null until the row has been laid out.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                // 数据没到时空布局占着第 0 行
                return holder != null && holder.getItemViewType() != BaseQuickAdapter.EMPTY_VIEW;
            }
        });
        // Looked up again after the wait, when the row is laid out and holds data.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 启动 app 建好的 intent 指的页面; 它的 controller 记进 started, 测试完关掉 */
    public static <T extends Activity> T startScreen(List<ActivityController<?>> started, Class<T> type, Intent intent) {
        // The intent must exist and name the expected class before the screen is built, so a wrong
        // target fails here rather than later.
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume; the controller goes into
        // started so the caller can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * 下拉刷新. 手势结束后 SwipeRefreshLayout 要等转圈动画播完才调 OnRefreshListener, 而 Robolectric
     * 不播这个动画, 所以这里直接调它持有的 listener.
     */
    public static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener is read from the private field mListener; if no listener was set, the call
        // below fails with a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 屏幕上看得见的文字 */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first over the tree, skipping any view not shown (hidden itself or under a hidden
        // parent); Button and EditText count as TextView.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A toast with this text was shown, by Toast.makeText or by utilcode's ToastUtils (own view). */
    public static boolean toasted(String text) {
        // Toasts with their own view are matched through their android.R.id.message TextView;
        // plain Toast.makeText toasts are caught by the ShadowToast check below.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            if (message instanceof TextView && text.equals(((TextView) message).getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** The next activity the app started, from any screen. */
    public static Intent nextStarted() {
        // Robolectric hands out each started intent once, so calling this again returns the next
        // one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Asserts that the web container was asked to open this page. */
    public static void assertWebPage(String url, Intent started) {
        // startsWith lets the app append its own parameters to the url.
        assertEquals("com.brabenor.wpt.wptnative.module.webview.WebviewActivity", started.getComponent().getClassName());
        String target = started.getStringExtra(AppConfig.targetUrlKey);
        assertTrue(target, target.startsWith(url));
    }

    /** The events posted, sticky ones included. */
    public static class Events {
        /**
         * Event codes are recorded in the order they arrive; register this object with EventBus to
         * receive them.
         */
        public final List<Integer> got = new ArrayList<>();

        /**
         * With sticky = true, a sticky event posted before registration is delivered at
         * registration too.
         */
        @Subscribe(sticky = true)
        public void on(EventBusModel model) {
            got.add(model.getEvent());
        }
    }
}
