package com.brabenor.wpt.wptnative.module.mine;

import static com.brabenor.wpt.TestHelper.adapter;
import static com.brabenor.wpt.TestHelper.logIn;
import static com.brabenor.wpt.TestHelper.requests;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.tencent.smtt.sdk.WebView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

/**
 * Shared steps of the mine / coupon screen tests: the stand-in server with a data folder, the
 * routes a page opens through JumpRouter, the screens started from the intents the app builds.
 * Waiting only runs what is due, so the screens' clocks move only where a test says so.
 */
public abstract class MineScreenTest {

    protected StubServer server;
    protected BaseActivity host;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    protected void useData(String folder) {
        server = StubServer.start(new File("src/test/resources/" + folder));
        // 单例 (连同 SPUtils 缓存的 SharedPreferences) 跨测试留着上一个测试的数据
        SPUtils.getInstance("wpt_file_common").clear();
        logIn();
        // The manager is a singleton, so headers set in an earlier test would otherwise go out
        // with this test's requests.
        WPTHttpManager.getInstance().clearHeaders();
        // A bare BaseActivity serves as the context for route() and for the system services the
        // tests reshape.
        host = open(BaseActivity.class, new Intent());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Controllers are taken down in lifecycle order, pause before stop before destroy.
            screen.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is visible and laid out
        // when returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The intent a page's jump to hostName + path starts, or null. */
    protected Intent route(String path) {
        JumpRouter.handleUrl(host, new WebView(host), AppConfig.hostName + path);
        // getNextStartedActivity also removes the intent it returns, so the same start is never
        // seen twice; null when the jump started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs only tasks already due; the paused main looper's clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Until every call has been answered and its answer has run on the main thread (the clock stays). */
    protected static void awaitAnswers() throws InterruptedException {
        // The check runs between idles in waitFor, so answers posted to the main thread are
        // applied before it returns.
        waitFor(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
    }

    protected static void passSeconds(int seconds) {
        // Moves the clock and runs what falls due on the way, e.g. one tick of a once-a-second
        // countdown for passSeconds(1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 seconds, before the test fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever the last satisfied check left posted.
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The count-th request to path, waited for. */
    protected RecordedRequest awaitRequest(final String path, final int count) throws InterruptedException {
        waitFor(() -> requests(server, path).size() >= count);
        // count is 1-based: count 1 is the first recorded request to path.
        return requests(server, path).get(count - 1);
    }

    /** The row view of a data item, laid out. */
    protected static View row(RecyclerView list, int dataPosition) {
        idle();
        // Measuring and laying out by hand binds rows for data that changed since the last pass,
        // without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Adapter positions include header views, so data position 0 sits at
        // getHeaderLayoutCount().
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(dataPosition + adapter(list).getHeaderLayoutCount());
        // Null when that row is not laid out, e.g. off screen.
        return holder == null ? null : holder.itemView;
    }

    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A hidden view gives null, so one assert checks both visibility and text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
