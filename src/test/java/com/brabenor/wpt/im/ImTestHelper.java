/*
 * Shared setup and waiting for the IM tests. startServer serves the data under
 * src/test/resources/im, clears the IM info that the singleton keeps from the last test, and logs
 * in; call it before a page is built. await polls a Condition on the main looper until it holds or
 * it times out, and treats any exception as not yet met. runService picks up the IMService request
 * that a page has just made, so it must run after that page's setup. It returns only once the
 * socket connection state is 1.
 */
package com.brabenor.wpt.im;

import static com.brabenor.wpt.TestHelper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabenor.wpt.TestHelper;
import com.brabenor.wpt.im.service.IMService;
import com.brabenor.wpt.im.socket.ImConnectionManager;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/**
 * IM 页面的测试共用: 登录的用户, 等 socket 的消息到主线程, 跑起页面用 IMService.start 要的服务.
 */
public class ImTestHelper {

    public interface Condition {
        boolean met();
    }

    /** 数据在 src/test/resources/im; 单例留着上一个测试的 IM 登录 */
    public static StubServer startServer() {
        StubServer server = TestHelper.startServer("im");
        WPTIMInfo.getInstance().clearInfo();
        TestHelper.logIn();
        return server;
    }

    public static void await(String what, Condition condition) throws Exception {
        boolean met = check(condition);
        // The loop runs at most 300 rounds with a 10 ms sleep each, so a condition gets roughly 3
        // seconds of sleep plus idle time before the assertion fails with the given label.
        for (int i = 0; i < 300 && !met; i++) {
            // Each round first runs the pending main-looper tasks, so that socket messages posted
            // to the main thread are handled before the next check.
            idle();
            Thread.sleep(10);
            met = check(condition);
        }
        assertTrue(what, met);
    }

    /** 还没到的行 (null) 之类算作未满足 */
    private static boolean check(Condition condition) {
        try {
            // Conditions often dereference rows that are not laid out yet. The
            // NullPointerException that follows counts as false here instead of failing the test.
            return condition.met();
        } catch (Exception e) {
            return false;
        }
    }

    /** 跑起页面请求的 IMService, 等到 socket 连上 */
    public static ServiceController<IMService> runService() throws Exception {
        // This consumes the next service start that the shadow application recorded, so a second
        // runService needs a new start request.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) uses flags 0 and start id 1. A later restart is fed to the same
        // controller with its own id.
        ServiceController<IMService> service = Robolectric.buildService(IMService.class, intent).create().startCommand(0, 1);
        await("socket open", () -> ImConnectionManager.getInstance().getConnectState() == 1);
        return service;
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so
        // callers await the holder first; inside await the resulting exception just counts as not
        // met.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
